/*
 * Touch listener that forwards only ACTION_UP to a TextEditListener and returns false, leaving the
 * event unconsumed.
 */
package autofit;

import android.view.MotionEvent;
import android.view.View;

final class TouchUpNotifier implements View.OnTouchListener {

	TextEditListener listener;

	public TouchUpNotifier(TextEditListener listener) {
		this.listener = listener;
	}

	public boolean onTouch(View v, MotionEvent event) {
		// Masking strips the pointer-index bits before the action is compared.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_UP:
			listener.onTouchUp();
			break;
		}
		return false;
	}

}
