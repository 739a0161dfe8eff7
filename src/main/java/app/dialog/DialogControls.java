package app.dialog;

import android.widget.ImageView;

import app.font.ChoiceCallback;

/**
 * Controls for generating a box for text input dialog;
 */

public final class DialogControls {
    /**
     * Must be set before either button is clicked; the handlers call it without a null check.
     */
    public ChoiceCallback callback;
    public ImageView finalizeButton, myPosterButton;
}
