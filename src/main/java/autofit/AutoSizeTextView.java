/*
 * Shrinks a TextView's font so its text fits inside the view's padded area, by binary-searching
 * pixel sizes between a minimum and the requested size. Setters, text changes and size changes all
 * go through refreshLayout to resizeText. resizeText records the content width and height, then
 * findBestSize asks sizeTester, which lays the text out on a copy of the paint, whether each
 * candidate size fits. The requested size stays in textSize as the upper bound, while the size
 * actually shown is set directly on the superclass.
 */
package autofit;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.TransformationMethod;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Text view that auto adjusts text size to fit within the view.
 */
public final class AutoSizeTextView extends TextView {

	/**
	 * Returns -1 when text at suggestedSize fits availableSpace and 1 when it does not;
	 * findBestSize also treats 0 as an exact match.
	 */
	static interface SizeTester {
		public int testSize(final int suggestedSize, final RectF availableSpace);
	}

	private final SizeTester sizeTester;
	private float textSize;

	/**
	 * -1 means no line limit, and 1 selects the single-line measurement in sizeTester.
	 */
	private int maxLines;

	public float lineSpacingMultiplier = 1.0f;

	public float lineSpacingExtra = 0.0f;

	private boolean initialized = false;
	private final RectF availableRect = new RectF();
	public TextPaint textPaint;
	/**
	 * Content width in pixels, set by resizeText and used as the wrap width of the multi-line
	 * layout.
	 */
	public int layoutWidth;

	private float minTextSize;

	TextEditListener listener;

	public AutoSizeTextView(Context context, TextEditListener listener) {
		this(context);
		this.listener = listener;
	}

	private AutoSizeTextView(Context context) {
		super(context, null, 0);
		textPaint = new TextPaint(getPaint());
		// Default lower bound: 2sp converted to pixels for this display.
		minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 2,
				getResources().getDisplayMetrics());
		textSize = getTextSize();
		if (maxLines == 0) {
			// no value was assigned during construction
			maxLines = -1;
		}
		sizeTester = new SizeTester() {
			final RectF bounds = new RectF();

			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			public int testSize(final int suggestedSize,
					final RectF availableSpace) {
				// Only the private paint copy is resized, so testing a size never changes what is
				// drawn.
				textPaint.setTextSize(suggestedSize);
				TransformationMethod transformationMethod = getTransformationMethod();
				String text;
				if (transformationMethod != null) {
					text = transformationMethod.getTransformation(getText(),
							AutoSizeTextView.this).toString();
				} else {
					text = getText().toString();
				}

				final boolean singleline = getMaxLines() == 1;
				if (singleline) {
					bounds.bottom = textPaint.getFontSpacing();
					// Single-line text is measured unwrapped and one font spacing tall, so a long
					// line fails on width.
					bounds.right = textPaint.measureText(text);
				} else {
					final StaticLayout layout = new StaticLayout(text,
							textPaint, layoutWidth, Layout.Alignment.ALIGN_NORMAL,
							lineSpacingMultiplier, lineSpacingExtra, true);
					// return early if we have more lines
					if (getMaxLines() != -1
							&& layout.getLineCount() > getMaxLines()) {
						// Having more wrapped lines than allowed counts as too big, whatever the
						// height.
						return 1;
					}
					bounds.bottom = layout.getHeight();

					int maxWidth = -1;
					for (int i = 0; i < layout.getLineCount(); i++) {
						if (maxWidth < layout.getLineRight(i)
								- layout.getLineLeft(i)) {
							maxWidth = (int) layout.getLineRight(i)
									- (int) layout.getLineLeft(i);
						}
					}
					bounds.right = maxWidth;
				}

				// availableRect starts at the origin, so bounds is moved there before the
				// containment check.
				bounds.offsetTo(0, 0);
				if (availableSpace.contains(bounds)) {
					// may be too small, don't worry we will find the best match
					return -1;
				} else {
					// too big
					return 1;
				}
			}
		};

		// Set last, because overrides called from the superclass constructor reach resizeText
		// before sizeTester exists, and this flag makes those calls do nothing.
		initialized = true;
	}

	@Override
	public void setAllCaps(boolean allCaps) {
		super.setAllCaps(allCaps);
		refreshLayout();
	}

	@Override
	public void setTypeface(final Typeface tf) {
		super.setTypeface(tf);
		refreshLayout();
	}

	@Override
	public void setTextSize(final float size) {
		// The value is kept as given and used as the pixel upper bound; unlike the unit overload,
		// no conversion is applied.
		textSize = size;
		refreshLayout();
	}

	@Override
	public void setMaxLines(int maxLines) {
		super.setMaxLines(maxLines);
		this.maxLines = maxLines;
		refreshLayout();
	}

	@Override
	public int getMaxLines() {
		return maxLines;
	}

	@Override
	public void setSingleLine() {
		super.setSingleLine();
		maxLines = 1;
	}

	private void refreshLayout() {
		resizeText();
		if (listener != null)
			getLayoutParams();
	}

	@Override
	public void setSingleLine(final boolean singleLine) {
		super.setSingleLine(singleLine);
		if (singleLine) {
			maxLines = 1;
		} else
			maxLines = -1;
		refreshLayout();
	}

	@Override
	public void setLines(final int lines) {
		super.setLines(lines);
		maxLines = lines;
		refreshLayout();
	}

	@Override
	public void setTextSize(final int unit, final float size) {
		final Context c = getContext();
		Resources r;

		if (c == null) {
			r = Resources.getSystem();
		} else {
			r = c.getResources();
		}

		// For example, 20sp on a display with a scaled density of 2 stores 40 pixels as the upper
		// bound.
		textSize = TypedValue.applyDimension(unit, size,
				r.getDisplayMetrics());
		refreshLayout();
	}

	@Override
	public void setLineSpacing(final float add, final float mult) {
		super.setLineSpacing(add, mult);
		lineSpacingMultiplier = mult;
		lineSpacingExtra = add;
	}

	/**
	 * Set the lower text size limit.
	 * 
	 */
	public void setMinTextSize(final float minTextSize) {
		this.minTextSize = minTextSize;
		refreshLayout();
	}

	private void resizeText() {
		if (initialized) {
			// The cast truncates, so 5.25 pixels becomes 5.
			final int minTextSizeScaled = (int) minTextSize;
			final int heightLimit = getMeasuredHeight()
					- getCompoundPaddingBottom() - getCompoundPaddingTop();
			layoutWidth = getMeasuredWidth() - getCompoundPaddingLeft()
					- getCompoundPaddingRight();

			// Before the first measure the width is 0, so nothing is resized until the view has a
			// size.
			if (layoutWidth <= 0) {
				return;
			}
			// A fresh copy picks up typeface or all-caps changes made to the view's own paint.
			textPaint = new TextPaint(getPaint());

			availableRect.right = layoutWidth;
			availableRect.bottom = heightLimit;

			fitTextToWidth(minTextSizeScaled);
		}
	}

	private void fitTextToWidth(final int minSize) {
		// The superclass setter is used so that textSize keeps the requested maximum and no
		// further refresh is triggered.
		super.setTextSize(TypedValue.COMPLEX_UNIT_PX, findBestSize(minSize,
				(int) textSize, sizeTester, availableRect));
	}

	/**
	 * Searches [min, max - 1], so the result never exceeds max - 1 unless min is larger. Example
	 * with min 2, max 10 and sizes up to 6 fitting: mid 5 fits (lo becomes 6), mid 7 fails (hi and
	 * best become 6), mid 6 fits (lo becomes 7). The loop then ends and 6 is returned. If max - 1
	 * is less than min, the loop is skipped and min is returned.
	 */
	private static int findBestSize(final int min, final int max,
			final SizeTester sizeTester, final RectF availableSpace) {
		int lo = min;
		int hi = max - 1;
		int best = lo;
		while (lo <= hi) {
			final int mid = (lo + hi) >>> 1;
			final int midValCmp = sizeTester.testSize(mid, availableSpace);
			if (midValCmp < 0) {
				best = lo;
				lo = mid + 1;
			} else if (midValCmp > 0) {
				hi = mid - 1;
				best = hi;
			} else {
				return mid;
			}
		}
		// make really sure we behave in case of sizeTester having open
		// boundaries; when no size fits, the minimum is used
		return Math.max(best, min);
	}

	@Override
	public void onTextChanged(final CharSequence text, final int start,
			final int lengthBefore, final int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		refreshLayout();
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Refreshes only when a dimension has actually changed.
		if (w != oldw || h != oldh) {
			refreshLayout();
		}
	}

}
