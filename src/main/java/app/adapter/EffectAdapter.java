/*
 * RecyclerView adapter that shows one thumbnail per file name in effects, read from the
 * effectFolder directory of the app assets through ImageLoader. Every position gets its own view
 * type and uses its position as stable id, so a holder created for one row is only rebound to that
 * same row. Taps are not handled here, and loadBitmap lets callers decode an effect asset
 * themselves.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorneria.darwin.poster.maker.R;

import app.image.ImageLoader;
import ui.ScreenLayouter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public final class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.EffectViewHolder>
{
    /**
     * Public and read at bind time, so after changing it or effectFolder the owner must notify the
     * adapter before rows refresh.
     */
    public ArrayList<String> effects;
    private Context context;
    public String effectFolder;

    public final class EffectViewHolder extends RecyclerView.ViewHolder
    {
        ImageView icon;
        TextView label;
        CardView card;

        public EffectViewHolder(View v)
        {
            super(v);
            icon = (ImageView)v.findViewById(R.id.colorIcon);
            label = (TextView)v.findViewById(R.id.scaleType);

            card = (CardView)v.findViewById(R.id.card_view);

        }
    }

    public EffectAdapter(Context context, ArrayList<String> effects, String effectFolder)
    {
        super();
        this.effects = effects;
        this.context = context;
        this.effectFolder = effectFolder;
        setHasStableIds(true);
    }


    @Override
    public final EffectViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.daniskaapps_effect_adapter, parent, false);
        return new EffectViewHolder(itemView);
    }

    @Override
    public final int getItemViewType(int i)
    {
        // Returning the position makes each row its own view type, so RecyclerView never recycles
        // a holder across positions.
        return i;
    }


    @Override
    public final void onBindViewHolder(final EffectViewHolder holder, final int position)
    {
        ScreenLayouter scLay = new ScreenLayouter(context);


        CardView card = holder.card;
        scLay.setCenteredLinearLayout(card, 100, 100);

        String url = "file:///android_asset/" + effectFolder + "/" + effects.get(position);
        System.out.println("EFFECT LIST : " + url);
        ImageLoader.with(this.context).load(url).into(holder.icon);

    }

    @Override
    public final long getItemId(int position)
    {
        return position;
    }

    @Override
    public final int getItemCount()
    {
        return this.effects.size();
    }

    /**
     * Takes a path relative to the assets root, without the URL prefix, and returns null if the
     * asset can't be opened or decoded.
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
