package app.dialog;

import android.app.Dialog;
import android.view.View;

public final class DialogControls$2 implements View.OnClickListener {
    final DialogControls this$0;
    final Dialog val$dialog;

    public DialogControls$2(DialogControls this$0, Dialog val$dialog) {
        this.this$0 = this$0;
        this.val$dialog = val$dialog;
    }

    @Override
    public final void onClick(View v) {
        // Saving the design runs first; if it throws, the dialog stays open.
        this.this$0.callback.onSaveDesign();
        this.val$dialog.dismiss();
    }
}
