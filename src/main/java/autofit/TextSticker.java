/*
 * Builds a text sticker as nested frames: the outer frame fills its parent, and the inner frame
 * places the text, a same-size border and a round close button by their margins.
 * setLayoutParamsExistView keeps those three children in step and is the single place where their
 * geometry changes. The constructor casts the context to TextEditListener, so the sticker must be
 * created from a context that implements it. Touches are handed to DragTouchListener on the text
 * and TouchUpNotifier on the close button. hideControls strips the background, border and button
 * and leaves only the text.
 */
package autofit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorneria.darwin.poster.maker.R;

/**
 * A text on the editor canvas: this frame holds one inner frame with the text, its border and its
 * close button, so a touched text's parent's parent is this sticker. The context is the
 * TextEditListener; a new sticker reports itself to it as selected, with its controls showing.
 */
public final class TextSticker extends FrameLayout {

    public AutoSizeTextView textView;
    public View borderView;
    public TextView closeButton;
    /**
     * This is 28 dp in pixels, for example 84 at density 3. Half of it offsets the button so that
     * its centre sits on the text's corner.
     */
    private final int closeSize;

    public TextSticker(Context context, String text) {
        super(context);
        // If the context does not implement TextEditListener, this throws ClassCastException
        // before any view is built.
        TextEditListener listener = (TextEditListener) context;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        closeSize = Math.round(28 * metrics.density);

        FrameLayout frame = new FrameLayout(context);
        addView(frame, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        borderView = new View(context);
        borderView.setBackgroundResource(R.drawable.border_textview);
        // The child is added with zero-size params so that setLayoutParamsExistView finds
        // FrameLayout params to edit; that call must not run before all three children are added.
        frame.addView(borderView, new FrameLayout.LayoutParams(0, 0));

        textView = new AutoSizeTextView(context, listener);
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.BLACK);
        // 120 dp is the largest size the text takes; the auto-size view shrinks it to fit its box
        // but never grows it past this.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 120);
        // This background acts as the selection outline; hideControls removes it with resource 0.
        textView.setBackgroundResource(R.drawable.border_textview);
        textView.setClickable(true);
        frame.addView(textView, new FrameLayout.LayoutParams(0, 0));

        closeButton = new TextView(context);
        closeButton.setText("X");
        closeButton.setTextColor(Color.WHITE);
        closeButton.setGravity(Gravity.CENTER);
        ShapeDrawable circle = new ShapeDrawable(new OvalShape());
        circle.getPaint().setColor(Color.RED);
        closeButton.setBackground(circle);
        closeButton.setClickable(true);
        frame.addView(closeButton, new FrameLayout.LayoutParams(closeSize, closeSize));

        // Starts near the middle of the screen, 900 x 400 units of a 1080 x 1920 screen.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(metrics.widthPixels * 900 / 1080,
                metrics.heightPixels * 400 / 1920);
        // The left margin of 90 out of 1080 centres the 900-wide box (90 + 900 + 90). On a 720 x
        // 1280 screen the integer maths gives a 600 x 266 box at margins (60, 333).
        params.setMargins(metrics.widthPixels * 90 / 1080, metrics.heightPixels * 500 / 1920, 0, 0);
        // params only carries the values here; they are copied into the children's own params
        // objects.
        setLayoutParamsExistView(params);

        textView.setOnTouchListener(new DragTouchListener(context, listener, borderView, closeButton, frame));
        closeButton.setOnTouchListener(new TouchUpNotifier(listener));
        // The sticker reports itself last, once its children and their layout exist, so the
        // listener receives a fully built sticker.
        listener.onStickerSelected(this);
    }

    public FrameLayout.LayoutParams getTextParams() {
        return (FrameLayout.LayoutParams) textView.getLayoutParams();
    }

    /**
     * Puts the text at the given size and margins, with the border around it and the close button
     * on its top right corner. The existing params objects are changed in place, so a drag in
     * progress keeps working on them.
     */
    public void setLayoutParamsExistView(FrameLayout.LayoutParams params) {
        FrameLayout.LayoutParams text = getTextParams();
        text.width = params.width;
        text.height = params.height;
        // The text takes all four margins, while the border below takes only left and top, which
        // is enough to place it in a FrameLayout.
        text.setMargins(params.leftMargin, params.topMargin, params.rightMargin, params.bottomMargin);
        textView.setLayoutParams(text);

        FrameLayout.LayoutParams border = (FrameLayout.LayoutParams) borderView.getLayoutParams();
        border.width = params.width;
        border.height = params.height;
        border.setMargins(params.leftMargin, params.topMargin, 0, 0);
        borderView.setLayoutParams(border);

        FrameLayout.LayoutParams close = (FrameLayout.LayoutParams) closeButton.getLayoutParams();
        // This centres the button on the text's top right corner. With margins (90, 500), width
        // 900 and closeSize 84, the button's margins are (948, 458).
        close.setMargins(params.leftMargin + params.width - closeSize / 2, params.topMargin - closeSize / 2, 0, 0);
        closeButton.setLayoutParams(close);
    }

    public void hideControls() {
        textView.setBackgroundResource(0);
        borderView.setVisibility(View.GONE);
        closeButton.setVisibility(View.GONE);
    }

    public float getTextRotation() {
        return textView.getRotation();
    }

    public void setTextPadding(int padding) {
        textView.setPadding(padding, padding, padding, padding);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public String getTextString() {
        return textView.getText().toString();
    }

    public float getTextSize() {
        return textView.getTextSize();
    }

    public int getTextColor() {
        return textView.getCurrentTextColor();
    }
}
