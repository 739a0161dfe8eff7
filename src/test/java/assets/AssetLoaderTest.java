/*
 * Robolectric tests for AssetLoader: listing and decoding a bundled asset folder, and parsing text
 * design files field by field. The parsing cases need lines that the app's assets don't have, so
 * withAssets writes a zip with an assets/ folder, registers it with a new AssetManager, and gives
 * AssetLoader a context wrapper that returns that manager.
 */
package assets;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.model.TextDesign;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AssetLoaderTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void listsAndDecodesAssetFolders() throws IOException {
        AssetLoader loader = new AssetLoader(app);
        // Names come back without the folder prefix and in this order; a missing folder gives an
        // empty list instead of throwing.
        assertEquals(Arrays.asList("s1.png", "s2.png"), loader.listAssets("template/temp_1/stickers"));
        assertTrue(loader.listAssets("no_such_folder").isEmpty());

        List<Bitmap> bitmaps = loader.loadBitmaps("template/temp_1/stickers");
        // Bitmaps follow the listing order, so index 1 must be s2.png.
        assertEquals(2, bitmaps.size());
        Bitmap second = BitmapFactory.decodeStream(app.getAssets().open("template/temp_1/stickers/s2.png"));
        assertTrue(bitmaps.get(1).sameAs(second));
    }

    @Test
    public void loadStickersSkipsHeaderMapsFieldsAndRejectsBadNumbers() throws Exception {
        AssetLoader loader = new AssetLoader(withAssets(
                "design.txt", "x y and the other headings\n\n1 2 3.5 4 5 6 7.5 Serif 8.5 Hello #FF0000 9 10 11 12 13 14 15.5\n",
                "bad.txt", "header\n1 2 3 4 five 6 7 Serif 8 Hello #FF0000 9 10 11 12 13 14 15\n"));

        // The heading line and the blank line yield nothing, which leaves one design from the
        // single data line.
        ArrayList<TextDesign> designs = loader.loadStickers("design.txt");
        assertEquals(1, designs.size());
        TextDesign d = designs.get(0);
        // Expected values pair with the fields listed below by position. The seven leading numbers
        // fill the margins, textColor, textWidth and textSize; 8.5, after the font name, becomes
        // textRotation; #FF0000 lands in posX as Color.RED; and 9 to 15.5 fill posY through
        // textHeight.
        assertArrayEquals(new float[]{1, 2, 3.5f, 4, 5, 6, 7.5f, 8.5f, Color.RED, 9, 10, 11, 12, 13, 14, 15.5f},
                new float[]{d.marginTop, d.marginBottom, d.marginLeft, d.marginRight, d.textColor, d.textWidth,
                        d.textSize, (Float) field(d, "textRotation"), d.posX, d.posY, d.alignment, d.gravity,
                        d.shadowColor, d.shadowRadius, d.opacity, d.textHeight}, 0);
        assertEquals("Serif", d.fontName);
        // text and textRotation are private, so the field helper reads them by reflection.
        assertEquals("Hello", field(d, "text"));

        // One bad number aborts the whole file with the parse exception rather than skipping that
        // line.
        assertThrows(NumberFormatException.class, () -> loader.loadStickers("bad.txt"));
    }

    // the app's assets hold no broken line, so these files come from an asset package made here
    private ContextWrapper withAssets(String... namesAndTexts) throws IOException {
        File apk = new File(app.getCacheDir(), "assets.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                // Entries sit under assets/ because the AssetManager looks for assets in that
                // folder of the package.
                zip.putNextEntry(new ZipEntry("assets/" + namesAndTexts[i]));
                zip.write(namesAndTexts[i + 1].getBytes());
            }
        }
        AssetManager assets = new AssetManager();
        assets.addAssetPath(apk.getPath());
        // Only getAssets is overridden; everything else still goes to the real application.
        return new ContextWrapper(app) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
    }

    private static Object field(TextDesign design, String name) throws Exception {
        Field field = TextDesign.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(design);
    }
}
