package autofit;

import android.view.View;

/**
 * Callbacks from a text sticker for taps, selection and each stage of a touch gesture.
 */
public interface TextEditListener {
	public void onTapListener(View x);

	public void onStickerSelected(TextSticker sticker);

	public void onDragStart();

	public void onDragEnd();

	public void onTouchUp();

}
