/*
 * Robolectric tests, with native graphics so bitmaps really encode and decode, for
 * DatabaseHelper's conversion of bitmaps to bytes and back.
 */
package app.db;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DatabaseHelperTest {

    @Test
    public void pngRoundTripKeepsPixelsAndAlpha() {
        Bitmap bitmap = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        bitmap.setPixel(1, 0, Color.TRANSPARENT);
        // One fully transparent pixel and one half-transparent pixel check that alpha survives the
        // round trip and is not flattened.
        bitmap.setPixel(2, 1, Color.argb(128, 255, 255, 255));

        Bitmap decoded = DatabaseHelper.decodeBitmap(DatabaseHelper.encodeBitmap(bitmap));

        assertEquals(3, decoded.getWidth());
        assertEquals(2, decoded.getHeight());
        // sameAs compares dimensions, config and every pixel, so this checks more than the asserts
        // below.
        assertTrue(decoded.sameAs(bitmap));
        assertEquals(0, Color.alpha(decoded.getPixel(1, 0)));
        assertEquals(128, Color.alpha(decoded.getPixel(2, 1)));
    }

    @Test
    public void bytesThatAreNoImageDecodeToNull() {
        // Both empty input and bytes that aren't an image give null rather than an exception.
        assertNull(DatabaseHelper.decodeBitmap(new byte[0]));
        assertNull(DatabaseHelper.decodeBitmap("not a picture".getBytes()));
    }
}
