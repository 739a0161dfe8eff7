package app.dialog;

import android.app.Dialog;
import android.view.View;

public final class FontDialogControls$2 implements View.OnClickListener {

    final FontDialogControls this$0;
    final Dialog val$dialog;

    public FontDialogControls$2(FontDialogControls this$0, Dialog val$dialog) {
        this.this$0 = this$0;
        this.val$dialog = val$dialog;
    }

    @Override
    public final void onClick(View v) {
        // The chooser's gallery choice runs first; if it throws, the dialog stays open.
        this.this$0.callback.onGallerySelected();
        this.val$dialog.dismiss();
    }
}
