/*
 * Backs a grid of sticker images stored in the assets folder stickers/<folder>/. Each cell's
 * thumbnail is loaded by ImageLoader from the asset URL. A tap decodes the full asset bitmap on
 * the spot, stores it in AppState.stickerBitmap and finishes the hosting activity, so the screen
 * that started it reads the choice from AppState. The context must be an Activity, since the tap
 * handler casts it before calling finish().
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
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

import app.state.AppState;
import app.image.ImageLoader;
import ui.ScreenLayouter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Adapter to show stickers in sticker picker
 */

public final class StickerAdapter2 extends BaseAdapter {

    Context context;
    String folder;
    /**
     * File names inside the folder; position i maps to stickerNames.get(i) for both the thumbnail
     * and the tap.
     */
    ArrayList<String> stickerNames;

    public StickerAdapter2(Context context, ArrayList<String> stickerNames, String folder) {
        this.context = context;
        this.stickerNames = stickerNames;
        this.folder = folder;
    }


    @Override
    public int getCount() {
        return stickerNames.size();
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

        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh cell is inflated on every call; convertView is not reused.
        View gridView = inflater.inflate(R.layout.daniskaapps_stickers_adapter, parent, false);
        RelativeLayout cell = (RelativeLayout) gridView.findViewById(R.id.colorPicker);
        new ScreenLayouter(context).setLinearLayoutMarginsNoBottom(cell, 240 + 8, 240 + 8, 20, 0, 0, Gravity.CENTER);

        ImageView iconView = (ImageView) gridView.findViewById(R.id.colorIcon);

        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String stickerPath = "stickers/" + folder + "/" + stickerNames.get(position);
                // When loading fails, null is stored here and the activity still finishes.
                AppState.stickerBitmap = loadAssetBitmap(stickerPath);
                ((Activity) context).finish();
            }
        });

        ImageLoader.with(context)
                .load("file:///android_asset/stickers/" + folder + "/" + stickerNames.get(position))
                .into(iconView);
        return gridView;
    }

    /**
     * Opens the asset relative to the assets root and decodes it at full size. Returns null when
     * the asset cannot be opened (IOException) or BitmapFactory cannot decode the stream.
     */
    public Bitmap loadAssetBitmap(String path) {
        Bitmap tempBmp;
        try {
            AssetManager assetManager = context.getAssets();
            InputStream file = assetManager.open(path);
            tempBmp = BitmapFactory.decodeStream(file);
            file.close();
            return tempBmp;
        } catch (IOException e) {
            return null;
        }
    }


}
