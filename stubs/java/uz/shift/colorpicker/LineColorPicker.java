// Stand-in for uz.shift.colorpicker.LineColorPicker (LineColorPicker library). Not the real library: a
// small replacement written for this app from how the app calls it.
package uz.shift.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of colours drawn as equal vertical stripes. A touch selects the stripe under it; when the
 * finger lifts, the selected colour is reported.
 */
public class LineColorPicker extends View {
    private int[] colors = new int[0];
    private int selectedIndex = -1;
    private OnColorChangedListener listener;

    private final Paint fillPaint = new Paint();
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineColorPicker(Context context) {
        this(context, null);
    }

    public LineColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillPaint.setStyle(Paint.Style.FILL);
        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
    }

    public void setColors(int[] colors) {
        int selected = selectedIndex >= 0 ? this.colors[selectedIndex] : 0;
        boolean hadSelection = selectedIndex >= 0;
        this.colors = colors == null ? new int[0] : colors.clone();
        selectedIndex = hadSelection ? indexOf(selected) : -1;
        invalidate();
    }

    /** Marks color if it is one of the colours; the listener is not told. */
    public void setSelectedColor(int color) {
        int index = indexOf(color);
        if (index >= 0) {
            selectedIndex = index;
            invalidate();
        }
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    private int indexOf(int color) {
        for (int i = 0; i < colors.length; i++) {
            if (colors[i] == color) {
                return i;
            }
        }
        return -1;
    }

    private int indexAt(float x) {
        int width = getWidth();
        if (colors.length == 0 || width <= 0) {
            return -1;
        }
        int index = (int) (x * colors.length / width);
        return Math.max(0, Math.min(colors.length - 1, index));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int n = colors.length;
        int width = getWidth();
        int height = getHeight();
        if (n == 0 || width <= 0 || height <= 0) {
            return;
        }
        for (int i = 0; i < n; i++) {
            fillPaint.setColor(colors[i]);
            canvas.drawRect(stripeLeft(i, width), 0, stripeLeft(i + 1, width), height, fillPaint);
        }
        if (selectedIndex >= 0) {
            int c = colors[selectedIndex];
            int luma = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
            markPaint.setColor(luma > 128 ? Color.BLACK : Color.WHITE);
            float inset = markPaint.getStrokeWidth() / 2;
            canvas.drawRect(stripeLeft(selectedIndex, width) + inset, inset,
                    stripeLeft(selectedIndex + 1, width) - inset, height - inset, markPaint);
        }
    }

    /** Left edge of stripe i; stripe i ends where stripe i + 1 starts, so there are no gaps. */
    private int stripeLeft(int i, int width) {
        return (int) ((long) width * i / colors.length);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (colors.length == 0) {
            return super.onTouchEvent(event);
        }
        int index = indexAt(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                select(index);
                return true;
            case MotionEvent.ACTION_UP:
                select(index);
                if (selectedIndex >= 0 && listener != null) {
                    listener.onColorChanged(colors[selectedIndex]);
                }
                performClick();
                return true;
            default:
                return true;
        }
    }

    private void select(int index) {
        if (index >= 0 && index != selectedIndex) {
            selectedIndex = index;
            invalidate();
        }
    }
}
