/*
 * Builds a grid of sticker thumbnails with one freshly inflated row per entry. Only taps on the
 * image view open the next screen, and the listener on the outer layout performs no action.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorneria.darwin.poster.maker.R;
import com.dorneria.darwin.poster.maker.daniskaapps_Last;

import app.image.ImageLoader;
import app.state.AppState;
import ui.ScreenLayouter;

import java.util.ArrayList;

/**
 * Sticker grid whose entries go to ImageLoader as they are, so each must be a complete location.
 * Tapping a sticker stores it in AppState.savedImagePath and opens daniskaapps_Last.
 */
public final class StickerAdapter extends BaseAdapter
{


    /**
     * Used to inflate rows, load images and start the next activity. The Intent carries no
     * new-task flag, so an Activity context is expected.
     */
    Context context;

    ArrayList<String> stickers;


    public StickerAdapter(Context context, ArrayList<String> stickers)
    {
        super();
        this.context = context;
        this.stickers = stickers;
    }

    @Override
    public final int getCount()
    {
        return stickers.size();
    }

    @Override
    public final Object getItem(int position)
    {
        return null;
    }

    @Override
    public final long getItemId(int position)
    {
        return 0;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent)
    {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        // convertView is ignored, so every call inflates a new row and attaches new listeners.
        View vi = inflater.inflate(R.layout.daniskaapps_stickers_adapter, parent, false);

        RelativeLayout colorPicker = (RelativeLayout)vi.findViewById(R.id.colorPicker);
        ScreenLayouter scLay = new ScreenLayouter(context);
        scLay.setLinearLayoutMarginsNoBottom(colorPicker, 324, 250, 10, 0, 0, Gravity.CENTER);

        ImageView colorIcon = (ImageView)vi.findViewById(R.id.colorIcon);


        colorPicker.setOnClickListener(new View.OnClickListener()
                                       {
                                           @Override
                                           public final void onClick(View v)
                                           {

                                           }
                                       }

        );

        colorIcon.setOnClickListener(new View.OnClickListener()
                                         {
                                             @Override
                                             public final void onClick(View v)
                                             {
                                                 // The sticker is passed through AppState.savedImagePath
                                                 // rather than the Intent, so it must be set before
                                                 // startActivity.
                                                 AppState.savedImagePath = stickers.get(position);
                                                 // position is final and the list is read at click
                                                 // time, so if the list changes after binding without
                                                 // notifyDataSetChanged, the tap can yield another
                                                 // sticker or an IndexOutOfBoundsException.
                                                 context.startActivity(new Intent(context, daniskaapps_Last.class));

                                             }
                                         }

        );


        ImageLoader.with(context).load(stickers.get(position)).into(colorIcon);

        return vi;
    }
}
