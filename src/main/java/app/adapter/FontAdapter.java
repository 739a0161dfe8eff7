/*
 * Lists font files from the fonts asset folder and renders each row's text view in that font.
 * Tapping a row hands the row's Typeface to the FontCallback, which applies it elsewhere. Rows are
 * inflated fresh on each call, and getItem and getItemId carry no data.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorneria.darwin.poster.maker.R;

import app.font.FontCallback;
import ui.ScreenLayouter;
import ui.SystemHelper;

import java.util.ArrayList;

public final class FontAdapter extends BaseAdapter
{
    Context         context;
    ArrayList<String> fonts;

    /**
     * Only its context is used here, as the source of assets for the preview typeface.
     */
    SystemHelper    fontLoader;

    FontCallback    listener;

    public FontAdapter(Context context, ArrayList<String> fonts, FontCallback listener)
    {
        super();
        this.context = context;
        this.fonts = fonts;
        this.fontLoader = new SystemHelper(context);
        this.listener = listener;
    }

    @Override
    public final int getCount()
    {
        return fonts.size();
    }

    @Override
    public final Object getItem(int arg0)
    {
        return null;
    }

    @Override
    public final long getItemId(int arg0)
    {
        return 0;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent)
    {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        View vi = inflater.inflate(R.layout.daniskaapps_fonts_adapter, parent, false);

        LinearLayout fontBg = (LinearLayout)vi.findViewById(R.id.fontBg);

        ScreenLayouter scLay = new ScreenLayouter(context);
        scLay.setRelativeLayoutSize(fontBg, 72, 358);


        TextView font_st = (TextView)vi.findViewById(R.id.font_st);

        // Created once per row and captured by the click listener, so the callback receives the
        // typeface for this position. Typeface.createFromAsset throws a RuntimeException if the
        // file under fonts/ is missing.
        final Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fonts.get(position));

        // A second Typeface, built from the same file name, used only for the preview.
        font_st.setTypeface(Typeface.createFromAsset(this.fontLoader.context.getAssets(), "fonts/" + fonts.get(position)));

        fontBg.setOnClickListener(new View.OnClickListener()
                                  {
                                      @Override
                                      public final void onClick(View v)
                                      {
                                          listener.applyTypeface(typeface);
                                      }
                                  }
        );


        return vi;
    }
}
