/*
 * Drives ImageLoader end to end under Robolectric with native graphics, covering each location
 * form and the cache. Each load uses a fresh view seeded with a 1x1 bitmap, so a null result shows
 * that into() replaced the old image with nothing.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void loadsAssetsFilesAndFileUrisThenServesThemFromCache() throws IOException {
        Bitmap asset = BitmapFactory.decodeStream(context.getAssets().open("effects/texture/texture_2.png"));
        // The prefixed asset location must decode to the same pixels as opening the asset
        // directly.
        assertTrue(load("file:///android_asset/effects/texture/texture_2.png").sameAs(asset));

        Bitmap picture = pattern();
        File file = write("plain.png", png(picture));
        assertTrue(load(file.getPath()).sameAs(picture));
        File other = write("uri.png", png(picture));
        assertTrue(load(Uri.fromFile(other).toString()).sameAs(picture));

        assertTrue(file.delete());
        // The file is gone, so this load can only succeed from the cache entry kept under its
        // path.
        assertTrue(load(file.getPath()).sameAs(picture));
    }

    @Test
    public void missingOrCorruptFileShowsNothing() throws IOException {
        // A missing file fails when opened and a corrupt one fails to decode; both must leave the
        // view empty.
        assertNull(load(new File(context.getCacheDir(), "missing.png").getPath()));
        assertNull(load(write("corrupt.png", "not an image".getBytes()).getPath()));
    }

    private Bitmap load(String location) {
        ImageView view = new ImageView(context);
        view.setImageBitmap(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        ImageLoader.with(context).load(location).into(view);
        BitmapDrawable shown = (BitmapDrawable) view.getDrawable();
        return shown == null ? null : shown.getBitmap();
    }

    private File write(String name, byte[] data) throws IOException {
        return Files.write(new File(context.getCacheDir(), name).toPath(), data).toFile();
    }

    private static byte[] png(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static Bitmap pattern() {
        // Four distinct colours in a 2 x 2 bitmap make any swapped or shifted pixel fail sameAs.
        return Bitmap.createBitmap(new int[]{Color.RED, Color.GREEN, Color.BLUE, Color.WHITE}, 2, 2, Bitmap.Config.ARGB_8888);
    }
}
