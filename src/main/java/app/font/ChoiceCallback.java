package app.font;

/**
 * Choices of the editor's done dialog.
 */
public interface ChoiceCallback {
    /**
     * Export the canvas as an image.
     */
    void onExport();

    /**
     * Save the canvas as a design that can be reopened.
     */
    void onSaveDesign();
}
