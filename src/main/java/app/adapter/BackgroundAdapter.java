/*
 * Feeds a grid of default background thumbnails, one row per file name under the defaultBackground
 * asset folder. Each row shows its asset through ImageLoader. Tapping a row decodes the same asset
 * at full size into AppState.mainBitmap and then finishes the hosting activity, so the choice
 * reaches the next screen through shared state, not through a result.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorneria.darwin.poster.maker.R;

import app.image.ImageLoader;
import app.state.AppState;
import ui.ScreenLayouter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public final class BackgroundAdapter extends BaseAdapter
{
    /**
     * Has to be an Activity, because the click handler casts it in order to finish the screen.
     */
    Context context;

    ArrayList<String> backgrounds;

    public BackgroundAdapter(Context context, ArrayList<String> backgrounds)
    {
        super();
        this.context = context;
        this.backgrounds = backgrounds;
    }

    @Override
    public final int getCount()
    {
        return backgrounds.size();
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
        // A new row is inflated on every call and convertView is ignored, so rows are never
        // recycled.
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        View vi = inflater.inflate(R.layout.daniskaapps_background_adapter, parent, false);

        RelativeLayout colorPicker = (RelativeLayout)vi.findViewById(R.id.colorPicker);
        ImageView colorView = (ImageView)vi.findViewById(R.id.thumbBg);

        ImageLoader.with(context).load("file:///android_asset/defaultBackground/" + backgrounds.get(position)).into(colorView);

        colorPicker.setOnClickListener(new View.OnClickListener()
                                       {
                                           @Override
                                           public final void onClick(View v)
                                           {
                                               AppState.mainBitmap = loadBitmap("defaultBackground/" + backgrounds.get(position));
                                               ((Activity)context).finish();
                                           }
                                       }

        );

        ScreenLayouter scLay = new ScreenLayouter(context);
        scLay.setLinearLayoutMarginsNoBottom(colorPicker, 324, 250, 0, 0, 0, Gravity.CENTER);

        return vi;
    }

    /**
     * Returns null when the asset can't be opened, and BitmapFactory also yields null for data it
     * cannot decode, so AppState.mainBitmap may end up null.
     */
    public final Bitmap loadBitmap(String path)
    {
        Bitmap bmp = null;
        try (InputStream in = context.getAssets().open(path))
        {
            bmp = BitmapFactory.decodeStream(in);

        }
        catch (IOException e)
        {
            // a missing asset yields no bitmap
        }
        return bmp;
    }
}
