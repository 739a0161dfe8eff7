/*
 * Callback that a colour picker uses to hand the chosen colour back to its caller.
 */
package app.font;

public interface ColorChooser {
    /**
     * Called with the picked colour as an ARGB int.
     */
    void onColorChosen(int colorID);
}
