package autofit;

import android.view.View;

/**
 * Callbacks from a text sticker for taps, selection and each stage of a touch gesture.
 */
public interface TextEditListener {
	public void onTapListener(View x);

	public void onStickerSelected(TextStickerView sticker);

	public void onTouchDown();

	public void onTouchMove();

	public void onTouchUp();

}
