/*
 * Supplies a grid of plain color swatches, each row freshly inflated, sized through ScreenLayouter
 * and painted with the color at its position. No clicks are handled here, and getItem returns null
 * with every id 0, so callers can only work with positions.
 */
package app.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.dorneria.darwin.poster.maker.R;

import ui.ScreenLayouter;

public final class ColorAdapter extends BaseAdapter
{
    Context context;
    /**
     * Packed ARGB color ints, one per swatch, used directly as background colors.
     */
    int[]   colors;

    public ColorAdapter(Context context, int[] colors)
    {
        super();
        this.context = context;
        this.colors = colors;
    }

    @Override
    public final int getCount()
    {
        return colors.length;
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
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        // Inflated anew on each call, because convertView is not reused.
        View vi = inflater.inflate(R.layout.daniskaapps_color_adapter, parent, false);


        RelativeLayout colorPicker = (RelativeLayout)vi.findViewById(R.id.colorPicker);
        ScreenLayouter scLay = new ScreenLayouter(context);
        scLay.setLinearLayoutMarginsNoBottom(colorPicker, 330, 330, 30, 0, 0, Gravity.CENTER);


        RelativeLayout colorIcon = (RelativeLayout)vi.findViewById(R.id.colorIcon);

        colorIcon.setBackgroundColor(colors[position]);

        return vi;
    }
}
