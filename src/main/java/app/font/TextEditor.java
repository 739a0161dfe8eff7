/*
 * Listener for the text adjust panel's buttons: four nudge directions for the selected text, plus
 * adding or editing a text.
 */
package app.font;

/**
 * Actions of the text adjust panel on the selected text.
 */
public interface TextEditor {
    void onMoveLeft();

    void onMoveRight();

    void onMoveUp();

    void onMoveDown();

    /**
     * Adds another text sticker.
     */
    void onAddText();

    /**
     * Opens the selected text for editing.
     */
    void onEditText();
}
