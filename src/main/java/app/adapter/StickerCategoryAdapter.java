/*
 * Drives a strip of sticker category icons whose selection lives in SharedPreferences rather than
 * in the adapter. Each bind shows the unselected icon, attaches a click handler and compares the
 * stored name with the row's name. The matching row gets the selected image, sized to that bitmap,
 * and asks daniskaapps_AddStickers to load its stickers. A click stores the new name and calls
 * notifyDataSetChanged, so every row rebinds and the previous selection falls back to its
 * unselected icon.
 */
package app.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorneria.darwin.poster.maker.R;
import com.dorneria.darwin.poster.maker.daniskaapps_AddStickers;

import app.image.ImageLoader;
import app.state.AppState;
import ui.ContextHolder;
import ui.ScreenLayouter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Category strip where each entry is an asset file name under sticker_category/. The chosen name
 * is kept in the "sp" preferences under AppState.selectedCategoryKey.
 */
public final class StickerCategoryAdapter extends RecyclerView.Adapter<StickerCategoryAdapter.CategoryViewHolder>
{


    ArrayList<String> categories;
    public Context context;
    /**
     * Preferences are read and written through this holder's context, while assets and layout use
     * context directly.
     */
    ContextHolder contextHolder;

    public final class CategoryViewHolder extends RecyclerView.ViewHolder
    {
        LinearLayout container;
        ImageView icon;
        TextView label;

        public CategoryViewHolder(View v)
        {
            super(v);
            container = (LinearLayout)v.findViewById(R.id.colorPicker);
            icon = (ImageView)v.findViewById(R.id.colorIcon);
            label = (TextView)v.findViewById(R.id.scaleType);
        }
    }

    public StickerCategoryAdapter(Context context, ArrayList<String> categories)
    {
        super();
        this.categories = categories;
        this.context = context;
        setHasStableIds(true);
        contextHolder = new ContextHolder(context);
    }

    @Override
    public final CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.daniskaapps_sticker_category_adapter, parent, false);
        return new CategoryViewHolder(itemView);
    }

    @Override
    public final int getItemViewType(int i)
    {
        // Each position is its own view type, so RecyclerView only rebinds a holder to the row it
        // was created for.
        return i;
    }


    @Override
    public final void onBindViewHolder(final CategoryViewHolder holder, final int position)
    {
        ScreenLayouter scLay = new ScreenLayouter(context);


        // Sizes scale from a 1080x1920 reference with integer division. On a screen 1280 px high
        // the icon is 120*1280/1920 = 80 px tall and the top margin is 25*1280/1920 = 16 px, while
        // the zero margins stay 0.
        LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                (120 * scLay.context.getResources().getDisplayMetrics().heightPixels / 1920));
        localLayoutParams.setMargins((0 * scLay.context.getResources().getDisplayMetrics().widthPixels / 1080),
                (25 * scLay.context.getResources().getDisplayMetrics().heightPixels / 1920),
                (0 * scLay.context.getResources().getDisplayMetrics().widthPixels / 1080),
                (0 * scLay.context.getResources().getDisplayMetrics().heightPixels / 1920)
        );
        localLayoutParams.gravity = Gravity.CENTER;

        // Reset on every bind, so a row that was selected before gets its default height back.
        holder.icon.setLayoutParams(localLayoutParams);


        ImageLoader.with(this.context).load("file:///android_asset/sticker_category/category_unselected/" + categories.get(position)).into(holder.icon);


        // For "birthday.png" this gives "birthday", which is both the key stored in preferences
        // and the stem of the selected asset birthday_h.png.
        final String name = categories.get(position).replaceAll(".png", "");

        holder.icon.setOnClickListener(new View.OnClickListener()
                                       {
                                           @Override
                                           public final void onClick(View v)
                                           {
                                               // Shows the selected image at once, and the rebind
                                               // triggered below then redraws every row from the
                                               // stored name.
                                               holder.icon.setImageBitmap(loadBitmap("sticker_category/category_selected/" + name + "_h.png"));
                                               SharedPreferences.Editor editor = contextHolder.context.getSharedPreferences("sp", Context.MODE_PRIVATE).edit();
                                               // Written before notifyDataSetChanged so the rebind
                                               // reads the new choice; commit writes synchronously
                                               // on the calling thread.
                                               editor.putString(AppState.selectedCategoryKey, name);
                                               editor.commit();

                                               ScreenLayouter scLay = new ScreenLayouter(context);
                                               scLay.setLinearLayoutMarginsNoBottom(holder.icon, holder.icon.getHeight(), holder.icon.getWidth(), 25, 0, 0, Gravity.CENTER);
                                               notifyDataSetChanged();
                                           }
                                       }

        );


        // Compared against the stripped name, so the stored value must be the bare name as the
        // click handler writes it.
        if (contextHolder.context.getSharedPreferences("sp", Context.MODE_PRIVATE).getString(AppState.selectedCategoryKey, "sticker_category/category_selected/birthday_h.png").equals(name))
        {
            // The selected asset must exist, because loadBitmap returns null when it can't be
            // opened and the bitmap's size is read on the next line.
            Bitmap bmp = loadBitmap("sticker_category/category_selected/" + name + "_h.png");
            scLay.setLinearLayoutMarginsNoBottom(holder.icon, bmp.getHeight(), bmp.getWidth(), 25, 0, 0, Gravity.CENTER);
            holder.icon.setImageBitmap(bmp);

            // Runs on every bind of the selected row, so each notifyDataSetChanged reloads that
            // category. The name is lowercased first, so "Food" becomes "food".
            daniskaapps_AddStickers.loadCategory(context, name.toLowerCase());
        }
    }


    @Override
    public final long getItemId(int position)
    {
        return position;
    }

    @Override
    public final int getItemCount()
    {
        return this.categories.size();
    }


    /**
     * Paths are relative to the assets root, and the result is null for a missing or undecodable
     * asset.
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
