/*
 * Tests the sticker picker and how stickers behave on the editor canvas. The picker's categories
 * and stickers come from asset folders, and shows compares a cell's icon with the asset bitmap. A
 * picked sticker travels through AppState.stickerBitmap; the editor takes it up on pause and
 * resume, selects it and clears the field. The second test fixes the screen configuration so touch
 * points are reproducible. It acts on corners mapped through each sticker's matrix: top-left
 * deletes, top-right moves the sticker to the end of the list, bottom-right turns and resizes, and
 * the centre drags.
 */
package com.dorneria.darwin.poster.maker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;
import java.util.Arrays;

import app.state.AppState;
import sticker.StickerView;

import static com.dorneria.darwin.poster.maker.PosterMakerTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickersTest {

    private static Bitmap asset(String path) throws IOException {
        return BitmapFactory.decodeStream(RuntimeEnvironment.getApplication().getAssets().open(path));
    }

    private static boolean shows(View item, String path) throws IOException {
        // sameAs compares size, config and every pixel.
        return ((BitmapDrawable) ((ImageView) item.findViewById(R.id.colorIcon)).getDrawable()).getBitmap().sameAs(asset(path));
    }

    @Test
    public void pickerPutsTheChosenStickerOnTheCanvas() throws IOException {
        ActivityController<daniskaapps_PosterMaker> controller = editor(null);
        daniskaapps_PosterMaker editor = controller.get();
        click(editor, R.id.iconSticker);
        Intent intent = shadowOf(editor).getNextStartedActivity();
        assertEquals(daniskaapps_AddStickers.class.getName(), intent.getComponent().getClassName());
        daniskaapps_AddStickers picker = Robolectric.buildActivity(daniskaapps_AddStickers.class, intent).setup().get();
        idle();
        RecyclerView strip = picker.findViewById(R.id.recycler_view_1);
        GridView grid = picker.findViewById(R.id.stickerGrid);
        // Expects two categories in the strip and three stickers in the first one, birthday.
        assertEquals(2, strip.getChildCount());
        assertTrue(shows(strip.getChildAt(0), "sticker_category/category_unselected/birthday.png"));
        assertEquals(3, grid.getChildCount());
        assertTrue(shows(grid.getChildAt(0), "stickers/birthday/balloon.png"));

        strip.getChildAt(1).findViewById(R.id.colorIcon).performClick();
        idle();
        // The chosen category is stored in the "sp" preferences under selectedCategoryKey.
        assertEquals("love", picker.getSharedPreferences("sp", 0).getString(AppState.selectedCategoryKey, null));
        // The chosen category switches to its highlighted icon.
        assertTrue(shows(strip.getChildAt(1), "sticker_category/category_selected/love_h.png"));
        assertEquals(2, grid.getChildCount());
        grid.getChildAt(1).findViewById(R.id.colorPicker).performClick();
        assertTrue(AppState.stickerBitmap.sameAs(asset("stickers/love/heart_pink.png")));
        // Picking a cell hands its bitmap over through AppState and closes the picker.
        assertTrue(picker.isFinishing());

        controller.pause().resume();
        StickerView sticker = (StickerView) editor.stickerLayout.getChildAt(2);
        assertSame(sticker, editor.selectedSticker);
        assertEquals(Arrays.asList(sticker), editor.stickers);
        // The editor clears the handed-over bitmap once the sticker is placed.
        assertNull(AppState.stickerBitmap);
    }

    /** Picks the first sticker of the first category, as a user would, and returns to the editor. */
    private static StickerView add(ActivityController<daniskaapps_PosterMaker> controller) {
        click(controller.get(), R.id.iconSticker);
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        daniskaapps_AddStickers picker = Robolectric.buildActivity(daniskaapps_AddStickers.class, intent).setup().get();
        idle();
        ((GridView) picker.findViewById(R.id.stickerGrid)).getChildAt(0).findViewById(R.id.colorPicker).performClick();
        controller.pause().resume();
        return controller.get().selectedSticker;
    }

    /** Corners top left, top right, bottom right, bottom left, then the centre, on the view. */
    private static float[] points(StickerView s) throws IOException {
        // The width is used for both axes, so the balloon is taken to be square.
        int w = asset("stickers/birthday/balloon.png").getWidth();
        // Pairs: 0-1 top left, 2-3 top right, 4-5 bottom right, 6-7 bottom left, 8-9 centre.
        float[] p = {0, 0, w, 0, w, w, 0, w, w / 2f, w / 2f};
        s.matrix.mapPoints(p);
        return p;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void stickerIsDeletedMovedScaledAndPutOnTop() throws IOException {
        ActivityController<daniskaapps_PosterMaker> controller = editor(null);
        daniskaapps_PosterMaker editor = controller.get();
        StickerView first = add(controller), second = add(controller);
        float[] p = points(second);
        // A tap on the selected sticker's top-left corner deletes it from the list and the canvas.
        tap(second, p[0], p[1], 0);
        assertEquals(Arrays.asList(first), editor.stickers);
        assertNull(second.getParent());
        second = add(controller);

        p = points(second);
        float x = second.posX, y = second.posY;
        // Dragging the centre by (60, 40) must move both posX/posY and the matrix.
        gesture(second, p[8], p[9], p[8] + 60, p[9] + 40);
        assertSame(second, editor.selectedSticker);
        assertEquals(x + 60, second.posX, 0.01);
        assertEquals(y + 40, second.posY, 0.01);
        assertEquals(p[8] + 60, points(second)[8], 0.01);
        assertEquals(p[9] + 40, points(second)[9], 0.01);

        p = points(second);
        // The target turns the bottom-right corner's offset from the centre by 90 degrees and
        // doubles it: an offset of (30, 30) becomes (-60, 60). The corner must land there within
        // 0.5 px, and the scale must read 1.
        float toX = p[8] - 2 * (p[5] - p[9]), toY = p[9] + 2 * (p[4] - p[8]);
        gesture(second, p[4], p[5], toX, toY);
        assertEquals(1f, second.getScale(), 0.01);
        assertEquals(toX, points(second)[4], 0.5);
        assertEquals(toY, points(second)[5], 0.5);

        p = points(first);
        tap(first, p[8], p[9], 0);
        assertSame(first, editor.selectedSticker);
        // Top right of the now selected first sticker moves it to the end of the list.
        tap(first, p[2], p[3], 0);
        assertEquals(Arrays.asList(second, first), editor.stickers);

        p = points(second);
        tap(second, p[8], p[9], 0);
        // Clicking the canvas deselects. A top-left tap on the unselected second sticker then
        // leaves the list unchanged.
        editor.stickerLayout.performClick();
        tap(second, p[0], p[1], 0);
        assertEquals(Arrays.asList(second, first), editor.stickers);
    }
}
