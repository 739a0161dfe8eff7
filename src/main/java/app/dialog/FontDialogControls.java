package app.dialog;

import android.widget.ImageView;

import app.font.FontChooser;

/**
 * Controls for generating a box for font picker dialog;
 */
public final class FontDialogControls {
    public ImageView cameraButton, galleryButton;
    /**
     * Must be set before either button is clicked; the handlers call it without a null check.
     */
    public FontChooser callback;
}
