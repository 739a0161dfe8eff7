/*
 * Shows saved posters as a grid of thumbnails, setting each row's image to the templateThumb
 * bitmap of the TemplateItem at that position. No click handling is attached, rows are inflated
 * afresh every time, and getItem returns null with id 0 for every row.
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

import app.model.TemplateItem;
import ui.ScreenLayouter;

import java.util.ArrayList;

public final class MyPosterAdapter extends BaseAdapter
{
    Context               context;


    /**
     * Positions index straight into this list, so it must not change without a call to
     * notifyDataSetChanged.
     */
    ArrayList<TemplateItem> posters;

    public MyPosterAdapter(Context context, ArrayList<TemplateItem> posters)
    {
        super();
        this.context = context;
        this.posters = posters;

    }

    @Override
    public final int getCount()
    {
        return posters.size();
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
        View vi = inflater.inflate(R.layout.daniskaapps_myposter_adapter, parent, false);


        RelativeLayout colorPicker = (RelativeLayout)vi.findViewById(R.id.colorPicker);
        ScreenLayouter scLay = new ScreenLayouter(context);
        scLay.setLinearLayoutMarginsNoBottom(colorPicker, 330, 260, 10, 50, 50, Gravity.CENTER);


        ImageView icon = (ImageView)vi.findViewById(R.id.colorIcon);

        // A null templateThumb leaves the image view empty rather than failing.
        icon.setImageBitmap(posters.get(position).templateThumb);

        return vi;
    }
}
