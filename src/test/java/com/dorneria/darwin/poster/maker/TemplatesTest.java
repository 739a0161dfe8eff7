/*
 * Drives a template from the picker grid into the editor under Robolectric with native graphics,
 * so real bitmap pixels can be read. The Templates activity must show one grid item, and clicking
 * it must yield an intent carrying template id temp_1. openAndWait builds the editor from that
 * intent and lets its posted work run. The test then checks the editor's sticker layout, its text
 * sticker, AppState.mainBitmap and the templates table, and opens the editor a second time with
 * the same intent to check that no second thumb row is written.
 */
package com.dorneria.darwin.poster.maker;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.List;

import app.db.DatabaseHelper;
import app.state.AppState;
import autofit.TextSticker;
import sticker.StickerView;

import static android.os.Looper.getMainLooper;
import static com.dorneria.darwin.poster.maker.Fixtures.children;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TemplatesTest {

    /**
     * Robolectric's setup() takes the activity through create, start and resume. Idling the main
     * looper for a second then runs any work the editor posted or delayed within that time, so the
     * assertions that follow see its results.
     */
    private static daniskaapps_PosterMaker openAndWait(Intent intent) {
        daniskaapps_PosterMaker editor = Robolectric.buildActivity(daniskaapps_PosterMaker.class, intent).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        return editor;
    }

    /**
     * Counts rows of the templates table whose templateId is temp_1, through a fresh
     * DatabaseHelper on the editor's context; a count of 1 means the thumb was stored exactly
     * once.
     */
    private static long thumbRows(daniskaapps_PosterMaker editor) {
        return DatabaseUtils.queryNumEntries(new DatabaseHelper(editor).getReadableDatabase(), "templates", "templateId='temp_1'");
    }

    @Test
    public void templateOpensWithItsStickersTextAndBlurredBackgroundAndCachesItsThumbOnce() throws Exception {
        Fixtures.editorState(null);
        daniskaapps_Templates templates = Robolectric.buildActivity(daniskaapps_Templates.class).setup().get();
        GridView grid = templates.findViewById(R.id.templateGrid);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(135, Fixtures.shown(grid.getChildAt(0).findViewById(R.id.colorIcon)).getWidth());
        // Robolectric does not launch the activity this click starts; it records the intent, which
        // the next line reads back from the shadow.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent next = shadowOf(templates).getNextStartedActivity();
        assertEquals("temp_1", next.getStringExtra(AppState.templateIdKey));
        daniskaapps_PosterMaker editor = openAndWait(next);

        ViewGroup canvas = editor.findViewById(R.id.stickerLayout);
        List<StickerView> stickers = children(canvas, StickerView.class);
        assertEquals(2, stickers.size());
        assertEquals(120, stickers.get(0).getPosX(), 0);
        assertEquals(200, stickers.get(0).getPosY(), 0);
        assertEquals(0.8f, stickers.get(1).getScale(), 0);
        List<TextSticker> texts = children(canvas, TextSticker.class);
        assertEquals(1, texts.size());
        assertEquals("Party", texts.get(0).getTextString());
        assertEquals(Color.WHITE, texts.get(0).getTextColor());
        FrameLayout.LayoutParams params = texts.get(0).getTextParams();
        assertEquals(300, params.topMargin);
        assertEquals(100, params.leftMargin);

        Bitmap original = BitmapFactory.decodeStream(editor.getAssets().open("template/temp_1/temp_1.png"));
        Bitmap blurred = AppState.mainBitmap;
        assertFalse(blurred.sameAs(original));
        // The original has an edge between columns 21 and 22 at row 70, as the two original greens
        // differ. A blurred green strictly between them shows that neighbouring pixels were mixed,
        // and alpha 255 shows the pixel stayed opaque.
        assertEquals(255, Color.alpha(blurred.getPixel(22, 70)));
        int edgeGreen = Color.green(blurred.getPixel(22, 70));
        assertTrue(edgeGreen > Color.green(original.getPixel(22, 70)));
        assertTrue(edgeGreen < Color.green(original.getPixel(21, 70)));

        // The first open stores one thumb row. Opening the editor again with the same intent must
        // reuse that row, so the count stays 1 rather than becoming 2.
        assertEquals(1, thumbRows(editor));
        assertEquals(1, thumbRows(openAndWait(next)));
    }
}
