/*
 * Draws one bitmap through a Matrix that holds its whole placement, and hit-tests touches against
 * that matrix: control circles at the mapped corners, then the inverse-mapped bitmap rectangle.
 * posX, posY and scale are running totals kept beside the matrix for callers; only drags and the
 * scale gesture update them, and setSticker stores them without applying them. onTouchEvent picks
 * a mode on ACTION_DOWN and applies incremental changes on each ACTION_MOVE, measured from the
 * last point, distance and angle. mappedPoints refreshes center on every draw and every down
 * event, and the scale/rotate gesture pivots on it.
 */
package sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

/**
 * An image sticker on the editor canvas. The bitmap is drawn through matrix, starting at the
 * view's origin (startX, startY). In edit mode a frame and three controls show at its corners:
 * delete at the top left, bring to top at the top right, and scale/rotate at the bottom right.
 * A drag inside the bitmap moves it; a touch outside it is left to the views below.
 */
public class StickerView extends View {

    public interface OperationListener {
        void onDelete();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }

    /**
     * mode carries a gesture from its down event through its moves and goes back to NONE on up or
     * cancel.
     */
    private static final int NONE = 0, DRAG = 1, SCALE_ROTATE = 2;

    /**
     * Public so that callers can move the sticker to the position setSticker stores; a change here
     * affects hit tests at once and the drawing after the next invalidate.
     */
    public Matrix matrix = new Matrix();
    /**
     * Centre of the bitmap in view coordinates.
     */
    public PointF center = new PointF();
    /**
     * scale multiplies up every gesture factor, for example 1 becomes 1.5 and then 1.2 after
     * factors 1.5 and 0.8.
     */
    public float posX, posY, scale = 1f, startX, startY;

    private Bitmap bitmap;
    private boolean inEdit;
    private OperationListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * This is 14 dp in pixels; a touch counts as hitting a control within 1.5 times this, so 63 px
     * at a density of 3.
     */
    private final float controlRadius;
    private int mode = NONE;
    /**
     * These are the baselines of the current gesture, replaced after every move so each move
     * applies only its own change.
     */
    private float lastX, lastY, lastDistance, lastAngle;

    public StickerView(Context context) {
        super(context);
        controlRadius = 14 * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Shows the bitmap at the origin, unscaled and unrotated.
     */
    public void setImageBitmap(Bitmap bitmap) {
        setSticker(bitmap, 0, 0, 1f, 0f);
    }

    /**
     * Shows the bitmap at the origin turned by rotation degrees about its centre, and keeps x, y
     * and scale as the sticker's position and scale; the caller moves the matrix there.
     */
    public void setSticker(Bitmap bitmap, float x, float y, float scale, float rotation) {
        this.bitmap = bitmap;
        matrix.reset();
        startX = 0;
        startY = 0;
        // The matrix was just reset, so the centre in bitmap coordinates is also the centre in
        // view coordinates. For example, a 100 x 50 bitmap rotates about (50, 25).
        center.set(bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        matrix.postRotate(rotation, center.x, center.y);
        posX = x;
        posY = y;
        this.scale = scale;
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener listener) {
        this.listener = listener;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public float getScale() {
        return scale;
    }

    public float getPosX() {
        return posX;
    }

    public float getPosY() {
        return posY;
    }

    /**
     * The sticker's turn in degrees as its matrix holds it; the view itself is never rotated.
     */
    @Override
    public float getRotation() {
        float[] values = new float[9];
        matrix.getValues(values);
        // For a turn θ at uniform scale s, MSCALE_X is s·cosθ and MSKEW_Y is s·sinθ, so s cancels
        // out. A 90-degree turn gives atan2(s, 0) = 90, and results range from -180 to 180.
        return (float) Math.toDegrees(Math.atan2(values[Matrix.MSKEW_Y], values[Matrix.MSCALE_X]));
    }

    /**
     * The bitmap's corners (top left, top right, bottom right, bottom left) and centre in view
     * coordinates.
     */
    private float[] mappedPoints() {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        float[] points = {0, 0, w, 0, w, h, 0, h, w / 2f, h / 2f};
        matrix.mapPoints(points);
        // This is a side effect that callers rely on: every call moves center to where the
        // bitmap's centre now maps.
        center.set(points[8], points[9]);
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, paint);
        if (inEdit) {
            float[] p = mappedPoints();
            Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
            line.setStyle(Paint.Style.STROKE);
            line.setStrokeWidth(controlRadius / 6);
            line.setColor(Color.WHITE);
            // The loop runs i = 0, 2, 4, 6 for the four edges; the modulo closes the frame by
            // joining corner 3 back to corner 0, and the bound of 8 skips the centre point.
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(p[i], p[i + 1], p[(i + 2) % 8], p[(i + 3) % 8], line);
            }
            drawControl(canvas, p[0], p[1], Color.RED);
            drawControl(canvas, p[2], p[3], Color.BLUE);
            drawControl(canvas, p[4], p[5], Color.rgb(0, 150, 0));
        }
    }

    private void drawControl(Canvas canvas, float x, float y, int color) {
        Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        fill.setColor(color);
        canvas.drawCircle(x, y, controlRadius, fill);
    }

    private boolean near(float x, float y, float px, float py) {
        // The distance is straight-line and compared inclusively, so a touch exactly 1.5 radii
        // away still counts as a hit.
        return Math.hypot(x - px, y - py) <= controlRadius * 1.5f;
    }

    private boolean insideBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        // Edges count as inside, so a touch on the border starts a drag.
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            // Returning false without a bitmap lets touches fall through to the views below.
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Mapping the corners here also refreshes center, which the scale/rotate baseline
                // below measures from.
                float[] p = mappedPoints();
                // The checks run in a fixed order: delete, then top, then scale. Where controls
                // overlap on a tiny sticker, the earlier check wins, and outside edit mode only a
                // drag can start.
                if (inEdit && near(x, y, p[0], p[1])) {
                    if (listener != null) {
                        listener.onDelete();
                    }
                    // mode stays NONE, so the rest of this gesture's moves change nothing.
                    return true;
                }
                if (inEdit && near(x, y, p[2], p[3])) {
                    if (listener != null) {
                        listener.onTop(this);
                    }
                    return true;
                }
                if (inEdit && near(x, y, p[4], p[5])) {
                    mode = SCALE_ROTATE;
                    lastDistance = (float) Math.hypot(x - center.x, y - center.y);
                    lastAngle = (float) Math.toDegrees(Math.atan2(y - center.y, x - center.x));
                    return true;
                }
                if (!insideBitmap(x, y)) {
                    // Declining the down event means Android sends this view no more events from
                    // the gesture, so views below get it instead.
                    return false;
                }
                mode = DRAG;
                lastX = x;
                lastY = y;
                if (listener != null) {
                    // Every drag start reports onEdit, whether or not the sticker is already in
                    // edit mode.
                    listener.onEdit(this);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    // Moves are in view space and posX and posY follow them. For example, from
                    // (100, 100) to (110, 95) shifts everything by (10, -5).
                    matrix.postTranslate(x - lastX, y - lastY);
                    posX += x - lastX;
                    posY += y - lastY;
                    lastX = x;
                    lastY = y;
                } else if (mode == SCALE_ROTATE) {
                    float distance = (float) Math.hypot(x - center.x, y - center.y);
                    float angle = (float) Math.toDegrees(Math.atan2(y - center.y, x - center.x));
                    // This skips scaling when either distance is zero, which would otherwise
                    // divide by zero or collapse the bitmap to a point.
                    if (lastDistance > 0 && distance > 0) {
                        // Moving the handle from 100 px to 150 px away from the centre gives a
                        // factor of 1.5.
                        float factor = distance / lastDistance;
                        matrix.postScale(factor, factor, center.x, center.y);
                        scale *= factor;
                    }
                    // atan2 jumps at ±180, so a move from 179 to -179 rotates by -358, which draws
                    // the same as +2 degrees.
                    matrix.postRotate(angle - lastAngle, center.x, center.y);
                    lastDistance = distance;
                    lastAngle = angle;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                return true;
        }
        // Other actions, such as a second pointer going down, are consumed without any effect.
        return true;
    }
}
