package ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Sizes views relative to a 1080x1920 reference screen: heights, widths and margins are given in
 * its pixels and scaled to the display.
 */
@SuppressWarnings("unused")
public final class ScreenLayouter {

    public Context context;

    /*
        Constructor
     */
    public ScreenLayouter(Context ctx){
        // The context is kept as given and used for each later metrics lookup.
        this.context = ctx;
    }

    /*
       Apply centered linear layout to view
     */
    public final void setCenteredLinearLayout(View v, int height, int width) {

        //Create linear layout
         LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                context.getResources().getDisplayMetrics().widthPixels * width / 1080,
                context.getResources().getDisplayMetrics().heightPixels * height / 1920);

        //Set gravity
        layoutParams.gravity = Gravity.CENTER;

        //Set layout parameters to view
        v.setLayoutParams(layoutParams);
    }

    /*
        Apply centered linear layout to view
     */
    public final void setCenteredLinearLayoutMargins(View v, int height, int width,
                                                     int topMargin, int rightMargin, int leftMargin) {

        //Create linear layout
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                context.getResources().getDisplayMetrics().widthPixels * width / 1080,
                context.getResources().getDisplayMetrics().heightPixels * height / 1920);

        //Set margins
        layoutParams.setMargins(
                context.getResources().getDisplayMetrics().widthPixels * leftMargin / 1080,
                context.getResources().getDisplayMetrics().heightPixels * topMargin / 1920,
                context.getResources().getDisplayMetrics().widthPixels * rightMargin / 1080,
                context.getResources().getDisplayMetrics().heightPixels * 0 / 1920);

        //Set gravity
        layoutParams.gravity = Gravity.CENTER;

        //Set layout parameters to view
        v.setLayoutParams(layoutParams);
    }

    /*
        Apply centered relative layout to view
     */
    public final void setCenteredRelativeLayout(View v, int height, int width) {

        //Create relative layout
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                context.getResources().getDisplayMetrics().widthPixels * width / 1080,
                context.getResources().getDisplayMetrics().heightPixels * height / 1920);

        //Apply align center in parent rule
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        //Set layout parameters to view
        v.setLayoutParams(layoutParams);
    }

    /*
        Apply relative layout with side margins to view
     */
    public final void setRelativeLayoutMargins(View v, int height, int width,
                                               int alignmentRule, int rightMargin, int leftMargin) {

        //Create relative layout
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                context.getResources().getDisplayMetrics().widthPixels * width / 1080,
                context.getResources().getDisplayMetrics().heightPixels * height / 1920);

        //Set margins
        layoutParams.setMargins(
                context.getResources().getDisplayMetrics().widthPixels * leftMargin / 1080,
                context.getResources().getDisplayMetrics().heightPixels * 0 / 1920,
                context.getResources().getDisplayMetrics().widthPixels * rightMargin / 1080,
                context.getResources().getDisplayMetrics().heightPixels * 0 / 1920);

        //Apply alignment rule
        layoutParams.addRule(alignmentRule);

        //Set layout parameters to view
        v.setLayoutParams(layoutParams);
    }

    /*
        Apply relative layout size to view
     */
    public final void setRelativeLayoutSize(View v, int height, int width) {

        //Create relative layout
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                context.getResources().getDisplayMetrics().widthPixels * width / 1080,
                context.getResources().getDisplayMetrics().heightPixels * height / 1920);

        //Set layout parameters to view
        v.setLayoutParams(layoutParams);
    }

    /*
        Apply standard design to view
     */
    public final void setLinearLayoutMarginsNoBottom(View v, int height, int width,
                                                     int topMargin, int rightMargin, int leftMargin, int direction) {

        //Create linear layout
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                context.getResources().getDisplayMetrics().widthPixels * width / 1080,
                context.getResources().getDisplayMetrics().heightPixels * height / 1920);

        //Set margins
        layoutParams.setMargins(
                context.getResources().getDisplayMetrics().widthPixels * leftMargin / 1080,
                context.getResources().getDisplayMetrics().heightPixels * topMargin / 1920,
                context.getResources().getDisplayMetrics().widthPixels * rightMargin / 1080,
                context.getResources().getDisplayMetrics().heightPixels * 0 / 1920);

        //Set gravity
        layoutParams.gravity = direction;

        //Set layout parameters to view
        v.setLayoutParams(layoutParams);
    }

    /*
        Apply standard design to view
     */
    public final void setLinearLayoutHeight(View v, int height) {

        //Create linear layout
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                context.getResources().getDisplayMetrics().widthPixels * 1080/ 1080,
                context.getResources().getDisplayMetrics().heightPixels * height / 1920);

        //Set layout parameters to view
        v.setLayoutParams(layoutParams);
    }

    /*
        Apply standard design to view
     */
    public final void setLinearLayoutWithMargins(View v, int height, int width,
                                                 int topMargin, int bottomMargin, int rightMargin, int leftMargin, int direction) {

        //Create linear layout
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                context.getResources().getDisplayMetrics().widthPixels * width / 1080,
                context.getResources().getDisplayMetrics().heightPixels * height / 1920);

        //Set margins
        layoutParams.setMargins(
                context.getResources().getDisplayMetrics().widthPixels * leftMargin / 1080,
                context.getResources().getDisplayMetrics().heightPixels * topMargin / 1920,
                context.getResources().getDisplayMetrics().widthPixels * rightMargin / 1080,
                context.getResources().getDisplayMetrics().heightPixels * bottomMargin / 1920);

        //Set gravity
        layoutParams.gravity = direction;

        //Set total weight
        layoutParams.weight = 1;

        //Set layout parameters to view
        v.setLayoutParams(layoutParams);
    }



}
