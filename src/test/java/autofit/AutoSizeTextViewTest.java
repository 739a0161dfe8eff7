package autofit;

import android.text.Layout;
import android.text.StaticLayout;
import android.util.TypedValue;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AutoSizeTextViewTest {

    private static AutoSizeTextView box(String text, int width, int height, int maxLines) {
        // A null listener is enough here because the tests only measure and lay out the view.
        AutoSizeTextView view = new AutoSizeTextView(RuntimeEnvironment.getApplication(), null);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 60);
        if (maxLines > 0) view.setMaxLines(maxLines);
        view.setText(text);
        // Measuring and laying out at an exact size is what makes the view fit its text to that
        // box.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        return view;
    }

    private static StaticLayout wrapped(AutoSizeTextView view, int width) {
        // This is an independent wrap of the same text with the view's paint at the view's width,
        // used to check the size the view chose.
        return new StaticLayout(view.getText(), view.getPaint(), width, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, true);
    }

    @Test
    public void longTextShrinksToFitAndShortTextGrowsOnlyToTheSetSize() {
        AutoSizeTextView crowded = box("a sentence far too long for this small box", 200, 60, 0);
        // The long text starts at 60 px and must shrink until its wrapped height fits the 60 px
        // box.
        assertTrue(crowded.getTextSize() < 60);
        assertTrue(wrapped(crowded, 200).getHeight() <= 60);

        AutoSizeTextView roomy = box("Hi", 300, 300, 0);
        // Short text grows back toward the set size but no further: it ends within 1 px below 60.
        assertTrue(roomy.getTextSize() >= 59 && roomy.getTextSize() <= 60);
    }

    @Test
    public void linesBeyondMaxLinesCountAsTooBig() {
        String text = "aa bb cc dd ee";
        AutoSizeTextView free = box(text, 120, 400, 0), limited = box(text, 120, 400, 2);
        // Without a limit the text wraps to more than 2 lines at width 120, so the limited view
        // can meet its 2-line cap only by shrinking.
        assertTrue(wrapped(free, 120).getLineCount() > 2);
        assertTrue(limited.getTextSize() < free.getTextSize());
        assertTrue(wrapped(limited, 120).getLineCount() <= 2);
    }
}
