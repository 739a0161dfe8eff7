// Stand-in for what the device does in android.provider.MediaStore.Images.Media.getBitmap: a
// Robolectric shadow (test class path only), not the real implementation. Robolectric's own answer
// is a blank 100x100 bitmap; this one decodes the image the Uri points to.
package stubs.robolectric;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** getBitmap reads the image through the ContentResolver, as on a device. */
@Implements(MediaStore.Images.Media.class)
public class ShadowMediaStoreImagesMedia {

    @Implementation
    protected static Bitmap getBitmap(ContentResolver cr, Uri url) throws FileNotFoundException, IOException {
        InputStream input = cr.openInputStream(url);
        if (input == null) {
            throw new FileNotFoundException("No content at " + url);
        }
        try {
            return BitmapFactory.decodeStream(input);
        } finally {
            input.close();
        }
    }
}
