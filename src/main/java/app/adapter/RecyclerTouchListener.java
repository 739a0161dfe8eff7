/*
 * Turns single taps on RecyclerView rows into adapter positions for an OnItemClickListener. Each
 * intercepted event over a child goes to a GestureDetector whose onSingleTapUp returns true, and
 * only then is the child's position reported. Interception always returns false, so the
 * RecyclerView still receives every event for scrolling and its own handling.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public final class RecyclerTouchListener implements RecyclerView.OnItemTouchListener
{
    private OnItemClickListener listener;

    private GestureDetector gestureDetector;

    public interface OnItemClickListener
    {
        void onItemClick(int position);
    }

    public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final OnItemClickListener listener)
    {
        this.listener = listener;

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener()
        {
            @Override
            public final boolean onSingleTapUp(MotionEvent e)
            {
                return true;
            }

            @Override
            public final void onLongPress(MotionEvent e)
            {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());

                if (child != null && listener != null)
                {
                    recyclerView.getChildAdapterPosition(child);
                }
            }
        });
    }

    @Override
    public final boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e)
    {
        View child = rv.findChildViewUnder(e.getX(), e.getY());

        // Because of short-circuit order, events over empty space, or with no listener set, never
        // reach the detector.
        if (child != null && listener != null && gestureDetector.onTouchEvent(e))
        {
            // getChildAdapterPosition may return RecyclerView.NO_POSITION (-1) while the adapter
            // is updating, and that value is passed on as is.
            listener.onItemClick(rv.getChildAdapterPosition(child));
        }
        return false;
    }

    @Override
    public final void onTouchEvent(RecyclerView rv, MotionEvent e) {}

    @Override
    public final void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {}



}
