package app.dialog;

import android.app.Dialog;
import android.view.View;

public final class DialogControls$1 implements View.OnClickListener {
    final DialogControls this$0;
    final Dialog val$dialog;

    public DialogControls$1(DialogControls this$0, Dialog val$dialog) {
        this.this$0 = this$0;
        this.val$dialog = val$dialog;
    }

    @Override
    public final void onClick(View v) {
        // Export runs first; if it throws, the dialog stays open.
        this.this$0.callback.onExport();
        this.val$dialog.dismiss();
    }
}
