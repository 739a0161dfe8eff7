/*
 * Callbacks for touch down and up, single and double taps, and sticker selection during text
 * editing.
 */
package autofit;

import android.view.View;

public interface TextEditListener {
	public void onTouchDown(View view);

	public void onStickerSelected(TextSticker sticker);

	public void onSingleTap();

	public void onDoubleTap();

	public void onTouchUp();

}
