// Stand-in for what the device's RenderScript does in android.renderscript.ScriptIntrinsicBlur: a
// Robolectric shadow (test class path only), not the real implementation. Under Robolectric the
// RenderScript calls run but blur nothing; this shadow does the Gaussian blur in Java.
package stubs.robolectric;

import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.RSIllegalArgumentException;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Log;

import java.nio.ByteBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/**
 * Blurs the bitmap behind the input Allocation into the bitmap behind the output Allocation.
 * Both must come from Allocation.createFromBitmap with an ARGB_8888 bitmap (those Allocations keep
 * their bitmap); the result is written straight into the output's bitmap, so a following
 * output.copyTo(thatBitmap) finds it there. The blur works on the stored (premultiplied) bytes, as
 * the device does, and also writes into immutable bitmaps, since input and output may be one bitmap.
 */
@Implements(ScriptIntrinsicBlur.class)
public class ShadowScriptIntrinsicBlur {
    private static final String TAG = "ShadowScriptIntrinsicBlur";

    /** RenderScript's starting radius. */
    private float radius = 5f;
    private Allocation input;

    @Implementation
    protected void setRadius(float radius) {
        if (radius <= 0 || radius > 25) {
            throw new RSIllegalArgumentException("Radius out of range (0 < r <= 25).");
        }
        this.radius = radius;
    }

    @Implementation
    protected void setInput(Allocation ain) {
        input = ain;
    }

    @Implementation
    protected void forEach(Allocation aout) {
        Bitmap src = bitmapOf(input);
        Bitmap dst = bitmapOf(aout);
        // Only Allocations made from ARGB_8888 bitmaps are blurred here, whereas the RenderScript
        // intrinsic also blurs U8 and U8_4 Allocations that have no bitmap behind them.
        if (src == null || dst == null) {
            Log.w(TAG, "input or output Allocation has no ARGB_8888 bitmap behind it; nothing blurred");
            return;
        }
        if (src.getWidth() != dst.getWidth() || src.getHeight() != dst.getHeight()) {
            throw new RSIllegalArgumentException("Input and output sizes differ.");
        }
        int w = src.getWidth();
        int h = src.getHeight();
        int stride = src.getRowBytes();
        ByteBuffer in = ByteBuffer.allocate(src.getByteCount());
        src.copyPixelsToBuffer(in);
        byte[] pixels = in.array();

        float[] kernel = kernel(radius);
        int r = kernel.length / 2;
        float[] tmp = new float[w * h * 4];
        // horizontal pass: bytes -> tmp
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                for (int c = 0; c < 4; c++) {
                    float sum = 0;
                    for (int k = -r; k <= r; k++) {
                        int sx = Math.max(0, Math.min(w - 1, x + k));
                        sum += kernel[k + r] * (pixels[y * stride + sx * 4 + c] & 0xff);
                    }
                    tmp[(y * w + x) * 4 + c] = sum;
                }
            }
        }
        // vertical pass: tmp -> bytes
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                for (int c = 0; c < 4; c++) {
                    float sum = 0;
                    for (int k = -r; k <= r; k++) {
                        int sy = Math.max(0, Math.min(h - 1, y + k));
                        sum += kernel[k + r] * tmp[(sy * w + x) * 4 + c];
                    }
                    pixels[y * stride + x * 4 + c] = (byte) Math.max(0, Math.min(255, Math.round(sum)));
                }
            }
        }
        // premultiplied colour can't exceed alpha; rounding could push it one over
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int p = y * stride + x * 4;
                int a = pixels[p + 3] & 0xff;
                for (int c = 0; c < 3; c++) {
                    if ((pixels[p + c] & 0xff) > a) {
                        pixels[p + c] = (byte) a;
                    }
                }
            }
        }
        // copyPixelsFromBuffer also works on an immutable bitmap
        dst.copyPixelsFromBuffer(ByteBuffer.wrap(pixels));
    }

    private static Bitmap bitmapOf(Allocation allocation) {
        if (allocation == null) {
            return null;
        }
        Bitmap b = ReflectionHelpers.getField(allocation, "mBitmap");
        return b != null && b.getConfig() == Bitmap.Config.ARGB_8888 ? b : null;
    }

    /** Normalised Gaussian weights over [-ceil(radius), ceil(radius)]. */
    private static float[] kernel(float radius) {
        int r = (int) Math.ceil(radius);
        float sigma = 0.4f * radius + 0.6f;
        float[] k = new float[2 * r + 1];
        float total = 0;
        for (int i = -r; i <= r; i++) {
            k[i + r] = (float) Math.exp(-(i * i) / (2.0 * sigma * sigma));
            total += k[i + r];
        }
        for (int i = 0; i < k.length; i++) {
            k[i] /= total;
        }
        return k;
    }
}
