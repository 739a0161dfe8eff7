// Stand-in for uz.shift.colorpicker.OnColorChangedListener (LineColorPicker library). Not the real
// library: a small replacement written for this app.
package uz.shift.colorpicker;

/** Told the colour a user picked in a LineColorPicker. */
public interface OnColorChangedListener {
    void onColorChanged(int color);
}
