/*
 * Drags a view together with two companion views by the same finger offset, and passes taps and
 * double taps to a TextEditListener through a GestureDetector. On ACTION_DOWN it caches the views'
 * FrameLayout params, then records the raw touch point and each view's starting margins. Each
 * ACTION_MOVE adds the raw offset since that touch to every starting margin and reapplies the
 * params. A down must come before any move, because downPoint and the start margins are only set
 * there.
 */
package autofit;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

 final class DragTouchListener implements View.OnTouchListener
{
     AutoSizeTextView target;
     /**
      * Raw screen position of the last ACTION_DOWN; every move measures its offset from this
      * point.
      */
     FloatPoint downPoint;
     GestureDetector gestureDetector;
     TextEditListener listener;
     FrameLayout.LayoutParams viewParams;
     /**
      * Layout params are fetched once, on the first ACTION_DOWN, and the same objects are edited
      * and reapplied on later drags.
      */
     FrameLayout.LayoutParams firstParams;
     FrameLayout.LayoutParams secondParams;
     /**
      * Start margins are re-read on each ACTION_DOWN, so a move sets an absolute position from the
      * drag's start instead of adding up step-by-step deltas.
      */
     int viewStartLeft;
     int viewStartTop;
     int firstStartLeft;
     int firstStartTop;
     int secondStartLeft;
     int secondStartTop;
    private View firstView,secondView,thirdView;

    DragTouchListener(Context context, TextEditListener editListener,View firstView,View secondView,View thirdView) {
        this.firstView = firstView;
        this.secondView = secondView;
        this.thirdView = thirdView;
        this.listener = editListener;
        // The detector receives every event from onTouch and calls back the listener only on a
        // confirmed single tap or a double tap.
        this.gestureDetector = new GestureDetector(context, new GestureListener());
    }


     final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public final boolean onDoubleTap(MotionEvent event) {
            listener.onDoubleTap();
            return true;
        }
        @Override
        public final boolean onSingleTapConfirmed(MotionEvent e) {
            listener.onSingleTap();
            return true;
        }
    }

    /*
        Drags the touched view together with the first and second companion views
     */
    @Override
    public final boolean onTouch (View v, MotionEvent event) {
        target = (AutoSizeTextView)v;
        // Every event goes to the detector before the drag switch, so tap detection runs alongside
        // dragging.
        gestureDetector.onTouchEvent(event);
        // Masking removes the pointer-index bits, so pointer-carrying action codes still reduce to
        // the plain DOWN and MOVE values.
        switch( event.getAction() & MotionEvent.ACTION_MASK ) {
            case MotionEvent.ACTION_DOWN:
                listener.onTouchDown(v);

                if (viewParams == null) {
                    viewParams = (FrameLayout.LayoutParams)v.getLayoutParams();
                }
                if (firstParams == null) {
                    firstParams = (FrameLayout.LayoutParams) firstView.getLayoutParams();
                }

                if (secondParams == null) {
                    secondParams = (FrameLayout.LayoutParams) secondView.getLayoutParams();
                }

                this.downPoint = toPoint(event);
                this.viewStartLeft = this.viewParams.leftMargin;
                this.viewStartTop = this.viewParams.topMargin;
                this.firstStartLeft = this.firstParams.leftMargin;
                this.firstStartTop = this.firstParams.topMargin;
                this.secondStartLeft = this.secondParams.leftMargin;
                this.secondStartTop = this.secondParams.topMargin;
                break;

            case MotionEvent.ACTION_MOVE:
                FloatPoint currentPoint = toPoint(event);
                // Example: a down at raw (100,200) and a move to (130,190) give a diff of
                // (30,-10), so a view starting at left 50, top 80 moves to 80, 70.
                float diffX = currentPoint.x - this.downPoint.x;
                float diffY = currentPoint.y - this.downPoint.y;
                // The int cast truncates toward zero before the margin is applied.
                this.viewParams.leftMargin = (int)(this.viewStartLeft + diffX);
                this.viewParams.topMargin = (int)(this.viewStartTop + diffY);
                v.setLayoutParams(this.viewParams);

                firstParams.leftMargin = (int)(this.firstStartLeft + diffX);
                firstParams.topMargin = (int)(this.firstStartTop + diffY);
                firstView.setLayoutParams(firstParams);

                secondParams.leftMargin = (int)(this.secondStartLeft + diffX);
                secondParams.topMargin = (int)(this.secondStartTop + diffY);
                secondView.setLayoutParams(secondParams);

                System.out.println("TextXy X : Y" + diffX + " : " + diffY);

                break;
        }
        return false;
    }

    /**
     * Raw coordinates do not shift as the dragged view moves under the finger, so offsets stay
     * consistent. They are truncated to whole pixels before being stored as floats.
     */
    private  static FloatPoint toPoint(MotionEvent event) {
        return new FloatPoint( (int)event.getRawX(), (int)event.getRawY());
    }


}
