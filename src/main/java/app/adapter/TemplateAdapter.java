/*
 * Backs a grid of template thumbnails read from the assets folder templateTHUMB. Each getView call
 * inflates a new cell and sizes it through ScreenLayouter. It then hands ImageLoader the asset URL
 * for the name at that position, and ImageLoader fills the icon. No click listener is set on the
 * cells.
 */
package app.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorneria.darwin.poster.maker.R;

import app.image.ImageLoader;
import ui.ScreenLayouter;

import java.util.ArrayList;

/**
 * Adapter to show template thumbnails
 */

public final class TemplateAdapter extends BaseAdapter {

    Context context;
    /**
     * File names inside templateTHUMB; getCount follows this list's size.
     */
    ArrayList<String> templateNames;

    public TemplateAdapter(Context context, ArrayList<String> templateNames) {
        this.context = context;
        this.templateNames = templateNames;
    }


    @Override
    public int getCount() {
        return templateNames.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View gridView = inflater.inflate(R.layout.daniskaapps_myposter_adapter, parent, false);

        RelativeLayout cell = (RelativeLayout) gridView.findViewById(R.id.colorPicker);

        // The cell gets 330 by 260 together with the three margin values, the same on every call.
        new ScreenLayouter(context).setLinearLayoutMarginsNoBottom(cell, 330, 260, 10, 50, 50, Gravity.CENTER);

        ImageView iconView = (ImageView) gridView.findViewById(R.id.colorIcon);

        ImageLoader.with(context)
                .load("file:///android_asset/templateTHUMB/" + templateNames.get(position))
                .into(iconView);
        return gridView;
    }


}
