/*
 * Runs one touch script twice on a fresh StickerView holding a 100x100 bitmap, first outside edit
 * mode and then in it, and records the listener callbacks in the shared calls list. Each run
 * checks that a touch at (200, 200), outside the image, is not consumed. It then taps three
 * corners and drags from (100, 100) to (150, 150).
 */
package sticker;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class StickerViewTest {

    /**
     * Both loop runs share this list, so the last assertion sees the callbacks of the non-edit run
     * followed by those of the edit-mode run.
     */
    private final List<String> calls = new ArrayList<>();

    private boolean touch(StickerView view, int action, float x, float y) {
        return view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void outsideTouchesPassAndControlsReactOnlyInEditMode() {
        for (boolean inEdit : new boolean[]{false, true}) {
            StickerView view = new StickerView(RuntimeEnvironment.getApplication());
            view.setImageBitmap(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
            view.setInEdit(inEdit);
            view.setOperationListener(new StickerView.OperationListener() {
                public void onDelete() { calls.add("delete"); }
                public void onEdit(StickerView s) { calls.add("edit"); }
                public void onTop(StickerView s) { calls.add("top"); }
            });
            assertFalse(touch(view, MotionEvent.ACTION_DOWN, 200, 200));
            touch(view, MotionEvent.ACTION_DOWN, 0, 0);
            touch(view, MotionEvent.ACTION_DOWN, 100, 0);
            touch(view, MotionEvent.ACTION_DOWN, 100, 100);
            touch(view, MotionEvent.ACTION_MOVE, 150, 150);
            // The same 50-pixel drag from the bottom-right corner is expected to double the scale
            // in edit mode, leaving posX at 0. Outside edit mode it should move the sticker
            // instead, giving posX 50 and scale 1.
            assertEquals(inEdit ? 2f : 1f, view.getScale(), 0.01);
            assertEquals(inEdit ? 0f : 50f, view.getPosX(), 0);
        }
        assertEquals(Arrays.asList("edit", "edit", "edit", "delete", "top"), calls);
    }
}
