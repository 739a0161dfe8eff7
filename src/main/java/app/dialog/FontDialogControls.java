package app.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import app.font.FontChooser;

/**
 * Controls of the editor's image source dialog: camera or gallery.
 */
public final class FontDialogControls {
    public ImageView cameraButton, galleryButton;
    /**
     * Must be set before either button is clicked; the handlers call it without a null check.
     */
    public FontChooser callback;

    public static final class CameraListener implements View.OnClickListener {

        final FontDialogControls controls;
        final Dialog dialog;

        public CameraListener(FontDialogControls controls, Dialog dialog) {
            this.controls = controls;
            this.dialog = dialog;
        }

        @Override
        public final void onClick(View v) {
            // The chooser's camera choice runs first; if it throws, the dialog stays open.
            this.controls.callback.onCameraSelected();
            this.dialog.dismiss();
        }
    }

    public static final class GalleryListener implements View.OnClickListener {

        final FontDialogControls controls;
        final Dialog dialog;

        public GalleryListener(FontDialogControls controls, Dialog dialog) {
            this.controls = controls;
            this.dialog = dialog;
        }

        @Override
        public final void onClick(View v) {
            // The chooser's gallery choice runs first; if it throws, the dialog stays open.
            this.controls.callback.onGallerySelected();
            this.dialog.dismiss();
        }
    }
}
