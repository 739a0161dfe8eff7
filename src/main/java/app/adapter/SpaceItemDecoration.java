/*
 * Adds the same pixel spacing, read from a dimension resource, on all four sides of every
 * RecyclerView item.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class SpaceItemDecoration extends RecyclerView.ItemDecoration
{

    private int spacing;


    private SpaceItemDecoration(int spacing)
    {
        this.spacing = spacing;
    }

    public SpaceItemDecoration(Context context, int resId)
    {
        this(context.getResources().getDimensionPixelSize(resId));
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
        super.getItemOffsets(outRect, view, parent, state);


        // Neighbours each add their own offset, so with 8 px the gap between two items is 16 px
        // while the list edges get 8 px.
        outRect.set(spacing, spacing, spacing, spacing);

    }

}
