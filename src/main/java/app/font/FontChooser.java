/*
 * Listener that the image source dialog tells which source the user picked.
 */
package app.font;

/**
 * Choices of the image source dialog.
 */
public interface FontChooser {
    void onCameraSelected();

    void onGallerySelected();
}
