/*
 * Checks that a design saved from the editor comes back whole. The yellow background from setUp, a
 * sticker and a text are put through AppState, and the sticker is dragged and turned. The done
 * dialog saves it as My Poster, then the list screen is opened and its item clicked; this sets
 * AppState.savedDesignId and starts the editor again. The reopened editor must match the saved
 * positions. The second test writes rows straight into the savedDesign table to check that ids
 * repeated across rows show once, in the order first seen.
 */
package com.dorneria.darwin.poster.maker;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import app.db.DatabaseHelper;
import app.state.AppState;
import autofit.TextSticker;
import sticker.StickerView;

import static com.dorneria.darwin.poster.maker.Fixtures.children;
import static com.dorneria.darwin.poster.maker.Fixtures.filled;
import static com.dorneria.darwin.poster.maker.PosterMakerTest.gesture;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyPosterTest {

    @Before
    public void setUp() {
        Fixtures.editorState(filled(Color.YELLOW));
    }

    private static int iconPixel(GridView grid, int position) {
        // Reads a pixel near the corner of the thumbnail shown in a grid item.
        return Fixtures.shown(grid.getChildAt(position).findViewById(R.id.colorIcon)).getPixel(1, 1);
    }

    /** A point of the sticker's 160 px bitmap on its view. */
    private static float[] mapped(StickerView sticker, float x, float y) {
        float[] point = {x, y};
        // The matrix takes bitmap points to view points, so equal mapped points mean equal
        // position, scale and rotation.
        sticker.matrix.mapPoints(point);
        return point;
    }

    @Test
    public void savedDesignReopensWithItsBackgroundStickerAndText() {
        // 160 x 160, so the bitmap's centre is (80, 80) and its bottom-right corner is (160, 160).
        AppState.stickerBitmap = Bitmap.createScaledBitmap(filled(Color.GREEN), 160, 160, false);
        AppState.pendingText = "Hello";
        daniskaapps_PosterMaker editor = Robolectric.buildActivity(daniskaapps_PosterMaker.class).setup().get();
        TextSticker text = children(editor.findViewById(R.id.stickerLayout), TextSticker.class).get(0);
        StickerView sticker = children(editor.findViewById(R.id.stickerLayout), StickerView.class).get(0);
        float[] from = mapped(sticker, 80, 80);
        // Dragging from the centre moves the sticker by (100, 50).
        gesture(sticker, from[0], from[1], from[0] + 100, from[1] + 50);
        // Its bottom-right control is turned by 30 degrees about the moved centre.
        float[] c = mapped(sticker, 80, 80), handle = mapped(sticker, 160, 160);
        // Turns the handle's offset from the centre by 30 degrees, with cos about 0.866 and sin
        // 0.5. For example, an offset of (100, 0) becomes (86.6, 50). The distance is kept, so
        // only rotation changes.
        float dx = handle[0] - c[0], dy = handle[1] - c[1], cos = (float) Math.cos(Math.PI / 6), sin = 0.5f;
        gesture(sticker, handle[0], handle[1], c[0] + dx * cos - dy * sin, c[1] + dx * sin + dy * cos);
        Fixtures.chooseInDoneDialog(editor, R.id.saveAsMyPoster);

        daniskaapps_MyPoster posters = Robolectric.buildActivity(daniskaapps_MyPoster.class).setup().get();
        GridView grid = posters.findViewById(R.id.posterGrid);
        assertEquals(1, grid.getAdapter().getCount());
        // Clicks the only listed design, at position 0.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // The first design saved is listed under the id "data_1".
        assertEquals("data_1", AppState.savedDesignId);
        Intent next = shadowOf(posters).getNextStartedActivity();
        // A black main bitmap, so yellow at (5, 5) can only come from the saved design.
        AppState.mainBitmap = filled(Color.BLACK);
        daniskaapps_PosterMaker reopened = Robolectric.buildActivity(daniskaapps_PosterMaker.class, next).setup().get();

        assertEquals(Color.YELLOW, Fixtures.shown(reopened.findViewById(R.id.selectedImage)).getPixel(5, 5));
        ViewGroup canvas = reopened.findViewById(R.id.stickerLayout);
        List<StickerView> stickers = children(canvas, StickerView.class);
        assertEquals(1, stickers.size());
        // The centre's x has moved by the 100 px of the drag.
        assertEquals(from[0] + 100, mapped(stickers.get(0), 80, 80)[0], 0.01);
        // Equal corner and centre points mean both the move and the 30-degree turn were restored.
        assertArrayEquals(mapped(sticker, 0, 0), mapped(stickers.get(0), 0, 0), 0.01f);
        assertArrayEquals(mapped(sticker, 80, 80), mapped(stickers.get(0), 80, 80), 0.01f);
        assertEquals(sticker.getScale(), stickers.get(0).getScale(), 0);
        List<TextSticker> texts = children(canvas, TextSticker.class);
        assertEquals(1, texts.size());
        assertEquals("Hello", texts.get(0).getTextString());
        assertEquals(text.getTextParams().topMargin, texts.get(0).getTextParams().topMargin);
        // Loading the design clears the id, so the next editor start begins empty.
        assertNull(AppState.savedDesignId);

        // Selected, its top control keeps it in the list, as it is already last, and leaves it unturned.
        float[] centre = mapped(stickers.get(0), 80, 80), corner = mapped(stickers.get(0), 160, 0);
        // The first tap selects the sticker; the second, at its top control, acts on the selected
        // sticker.
        PosterMakerTest.tap(stickers.get(0), centre[0], centre[1], 0);
        PosterMakerTest.tap(stickers.get(0), corner[0], corner[1], 0);
        // Only one sticker is present, so it is already last and the list stays the same.
        assertEquals(stickers, reopened.stickers);
        assertArrayEquals(mapped(sticker, 0, 0), mapped(stickers.get(0), 0, 0), 0.01f);
    }

    @Test
    public void designsWithSeveralRowsShowOnceInFirstSeenOrder() {
        SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // "data_2" appears twice. Its first row (red) must be shown and its later one (green)
        // dropped. Order follows first appearance, not id.
        String[] ids = {"data_2", "data_1", "data_2"};
        int[] thumbs = {Color.RED, Color.BLUE, Color.GREEN};
        for (int i = 0; i < ids.length; i++) {
            ContentValues row = new ContentValues();
            row.put("id", ids[i]);
            // The thumbnail is stored as the column value produced by encodeBitmap.
            row.put("mThumb", DatabaseHelper.encodeBitmap(filled(thumbs[i])));
            db.insert("savedDesign", null, row);
        }

        daniskaapps_MyPoster posters = Robolectric.buildActivity(daniskaapps_MyPoster.class).setup().get();
        GridView grid = posters.findViewById(R.id.posterGrid);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(Color.RED, iconPixel(grid, 0));
        assertEquals(Color.BLUE, iconPixel(grid, 1));
        // Position 1 is "data_1", so clicking it sets that id.
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        assertEquals("data_1", AppState.savedDesignId);
    }
}
