// Stand-in for com.theartofdev.edmodo.cropper.CropImageView (Android Image Cropper library). Not the real
// library: a small replacement written for this app from how the app calls it. It shows the image with
// the largest centred window of the chosen aspect ratio and returns those pixels.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/** Image view with a fixed-ratio crop window centred in the image. */
public class CropImageView extends ImageView {
    private static final String TAG = "CropImageView";

    private Bitmap bitmap;
    /** Aspect ratio of the window; 0 means the whole image. */
    private int ratioX;
    private int ratioY;
    /** The crop window in image pixels. */
    private final Rect window = new Rect();

    private final Paint dimPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF drawRect = new RectF();
    private final RectF imageRect = new RectF();

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        dimPaint.setColor(Color.argb(119, 0, 0, 0));
        dimPaint.setStyle(Paint.Style.FILL);
        borderPaint.setColor(Color.argb(170, 255, 255, 255));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
    }

    /** Loads the image at uri (file:// or content://) and shows it. Done at once, not in the background. */
    public void setImageUriAsync(Uri uri) {
        InputStream in = null;
        try {
            in = getContext().getContentResolver().openInputStream(uri);
            // The image is decoded at full size and as stored, whereas the library samples large
            // images down and turns them upright by their EXIF orientation.
            Bitmap decoded = in == null ? null : BitmapFactory.decodeStream(in);
            if (decoded != null) {
                setImageBitmap(decoded);
            } else {
                Log.w(TAG, "could not decode image " + uri);
            }
        } catch (IOException | SecurityException e) {
            // Failures are only logged, whereas the library hands them to its
            // OnSetImageUriCompleteListener, for which this stub has no setter.
            Log.w(TAG, "could not open image " + uri, e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        updateWindow();
        super.setImageBitmap(bm);
    }

    /** Keeps the largest window of ratio x:y centred in the image, now and for images set later. */
    public void setAspectRatio(int x, int y) {
        if (x <= 0 || y <= 0) {
            throw new IllegalArgumentException("aspect ratio must be positive: " + x + ":" + y);
        }
        ratioX = x;
        ratioY = y;
        updateWindow();
        invalidate();
    }

    /** The pixels of the image inside the crop window, as a new bitmap; null if there is no image. */
    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, window.left, window.top, window.width(), window.height());
        if (cropped == bitmap) {
            Bitmap.Config config = bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
            cropped = bitmap.copy(config, true);
        }
        return cropped;
    }

    private void updateWindow() {
        if (bitmap == null) {
            window.setEmpty();
            return;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int ww = w;
        int wh = h;
        if (ratioX > 0 && ratioY > 0) {
            if ((long) w * ratioY >= (long) h * ratioX) {
                // image is wider than the ratio: full height
                ww = (int) Math.round((double) h * ratioX / ratioY);
            } else {
                wh = (int) Math.round((double) w * ratioY / ratioX);
            }
            ww = Math.max(1, Math.min(w, ww));
            wh = Math.max(1, Math.min(h, wh));
        }
        int left = (w - ww) / 2;
        int top = (h - wh) / 2;
        window.set(left, top, left + ww, top + wh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Drawable d = getDrawable();
        if (bitmap == null || d == null || window.isEmpty()) {
            return;
        }
        Rect bounds = d.getBounds();
        if (bounds.width() <= 0 || bounds.height() <= 0) {
            return;
        }
        // image pixels -> drawable coordinates -> view coordinates
        float sx = (float) bounds.width() / bitmap.getWidth();
        float sy = (float) bounds.height() / bitmap.getHeight();
        Matrix m = getImageMatrix();
        drawRect.set(bounds.left + window.left * sx, bounds.top + window.top * sy,
                bounds.left + window.right * sx, bounds.top + window.bottom * sy);
        imageRect.set(bounds);
        m.mapRect(drawRect);
        m.mapRect(imageRect);
        drawRect.offset(getPaddingLeft(), getPaddingTop());
        imageRect.offset(getPaddingLeft(), getPaddingTop());

        // dim the image outside the window: above, below, left, right
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, drawRect.top, dimPaint);
        canvas.drawRect(imageRect.left, drawRect.bottom, imageRect.right, imageRect.bottom, dimPaint);
        canvas.drawRect(imageRect.left, drawRect.top, drawRect.left, drawRect.bottom, dimPaint);
        canvas.drawRect(drawRect.right, drawRect.top, imageRect.right, drawRect.bottom, dimPaint);
        canvas.drawRect(drawRect, borderPaint);
    }
}
