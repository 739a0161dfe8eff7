package app.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import app.font.ChoiceCallback;

/**
 * Controls of the editor's save dialog: export the image or save the design.
 */

public final class DialogControls {
    /**
     * Must be set before either button is clicked; the handlers call it without a null check.
     */
    public ChoiceCallback callback;
    public ImageView finalizeButton, myPosterButton;

    public static final class ExportListener implements View.OnClickListener {
        final DialogControls controls;
        final Dialog dialog;

        public ExportListener(DialogControls controls, Dialog dialog) {
            this.controls = controls;
            this.dialog = dialog;
        }

        @Override
        public final void onClick(View v) {
            // Export runs first; if it throws, the dialog stays open.
            this.controls.callback.onExport();
            this.dialog.dismiss();
        }
    }

    public static final class SaveDesignListener implements View.OnClickListener {
        final DialogControls controls;
        final Dialog dialog;

        public SaveDesignListener(DialogControls controls, Dialog dialog) {
            this.controls = controls;
            this.dialog = dialog;
        }

        @Override
        public final void onClick(View v) {
            // Saving the design runs first; if it throws, the dialog stays open.
            this.controls.callback.onSaveDesign();
            this.dialog.dismiss();
        }
    }
}
