/*
 * Receives the Typeface a font picker selected, so the caller can apply it.
 */
package app.font;

import android.graphics.Typeface;

public interface FontCallback {
    void applyTypeface(Typeface typeface);
}
