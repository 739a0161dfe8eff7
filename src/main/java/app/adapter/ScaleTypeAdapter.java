/*
 * Feeds a RecyclerView with one row per StickerItem, showing the item's bitmap rescaled to that
 * item's own width and height, with its name below. The holder looks up its three child views once
 * per inflated row. onBindViewHolder then sizes the row through ScreenLayouter, builds the scaled
 * bitmap and sets the label.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorneria.darwin.poster.maker.R;

import app.model.StickerItem;
import ui.ScreenLayouter;

import java.util.ArrayList;

/**
 * Adapter to show the list of scale types;
 */
public final class ScaleTypeAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference, not copied; a position indexes straight into this list.
     */
    ArrayList<StickerItem> items;
    private Context context;


    public final class ScaleTypeHolder extends RecyclerView.ViewHolder {

        TextView scaleTypeText;
        LinearLayout pickerLayout;
        ImageView iconView;

        public ScaleTypeHolder(View itemView) {
            super(itemView);
            pickerLayout = (LinearLayout) itemView.findViewById(R.id.colorPicker);
            iconView = (ImageView) itemView.findViewById(R.id.colorIcon);
            scaleTypeText = (TextView) itemView.findViewById(R.id.scaleType);
        }
    }

    public ScaleTypeAdapter(Context context, ArrayList<StickerItem> stickerItems) {
        items = stickerItems;
        this.context = context;
        // Stable ids come from getItemId, which returns the position, so a row's id changes
        // whenever items are inserted or removed before it.
        setHasStableIds(true);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.daniskaapps_scaletye_adapter, parent, false);
        return new ScaleTypeHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        ScaleTypeHolder holder = (ScaleTypeHolder) viewHolder;

        // A new ScreenLayouter is built on every bind; the row gets 330 by 330 (220 + 110) and the
        // icon below gets 220 by 220.
        new ScreenLayouter(context).setCenteredLinearLayout(holder.pickerLayout, 220 + 110, 220 + 110);
        ImageView colorIcon = holder.iconView;
        final Bitmap selectedBitmap = items.get(position).bitmap;
        int newWidth = items.get(position).width;
        int newHeight = items.get(position).height;

        int width = selectedBitmap.getWidth();
        int height = selectedBitmap.getHeight();
        Matrix matrix = new Matrix();
        // Each factor is target size over source size. A 100x50 bitmap with target 200x200 gets
        // factors 2.0 and 4.0, so createBitmap returns a 200x200 copy. The float cast keeps
        // fractions, e.g. 50/100 gives 0.5 rather than 0.
        matrix.postScale(((float) newWidth / width), ((float) newHeight / height));
        // Filtering is off (false), so the scaled copy is not smoothed; the source bitmap in the
        // item is left as it is.
        Bitmap matrixBitmap = Bitmap.createBitmap(selectedBitmap, 0, 0, width, height, matrix, false);
        colorIcon.setImageBitmap(matrixBitmap);
        new ScreenLayouter(context).setLinearLayoutMarginsNoBottom(holder.iconView, 220, 220, 0, 0, 0, Gravity.CENTER);
        holder.scaleTypeText.setText(items.get(position).name);
        holder.pickerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so RecyclerView never reuses a
        // holder from one position at another.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


}
