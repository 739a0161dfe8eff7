/*
 * Checks that dragging a TextSticker's text view moves its border view and close button by the
 * same offset as the text. It also checks that each drag starts from the margins in place at touch
 * down, even when the layout params are replaced between drags.
 */
package autofit;

import android.content.ContextWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DragTouchListenerTest {

    /**
     * Context for the TextSticker that also receives its TextEditListener callbacks and ignores
     * every one of them.
     */
    private static final class Host extends ContextWrapper implements TextEditListener {
        Host() { super(RuntimeEnvironment.getApplication()); }
        public void onTouchDown(View x) { }
        public void onStickerSelected(TextSticker sticker) { }
        public void onSingleTap() { }
        public void onDoubleTap() { }
        public void onTouchUp() { }
    }

    /**
     * Reads the left and top margins of the text, border and close views into six slots: i / 2
     * picks the view, even i holds leftMargin and odd i holds topMargin. Each view must carry
     * FrameLayout.LayoutParams or the cast throws.
     */
    private static int[] margins(TextSticker s) {
        View[] views = {s.textView, s.borderView, s.closeButton};
        int[] m = new int[6];
        for (int i = 0; i < 6; i++) {
            FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) views[i / 2].getLayoutParams();
            m[i] = i % 2 == 0 ? p.leftMargin : p.topMargin;
        }
        return m;
    }

    private static void dragBy(TextSticker s, int dx, int dy) {
        int[] before = margins(s);
        s.textView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        s.textView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100 + dx, 100 + dy, 0));
        int[] after = margins(s);
        // The gesture is a down at (100, 100) then a move to (100 + dx, 100 + dy). For dx 30 and
        // dy -10, every left margin must grow by 30 and every top margin must shrink by 10.
        for (int i = 0; i < 6; i++) assertEquals(before[i] + (i % 2 == 0 ? dx : dy), after[i]);
    }

    @Test
    public void borderAndCloseButtonMoveWithTheTextFromTheMarginsAtTouchDown() {
        TextSticker sticker = new TextSticker(new Host(), "Hi");
        dragBy(sticker, 30, -10);
        // These params are set after the first drag, so the second drag must add 5 to the margins
        // they give, not to the earlier ones.
        sticker.setLayoutParamsExistView(new FrameLayout.LayoutParams(100, 50));
        dragBy(sticker, 5, 5);
    }
}
