/*
 * Inflates a panel of six image buttons and routes each click straight to a TextEditor. The copy
 * button calls onAddText, the edit button calls onEditText, and the four arrows call the matching
 * move methods. The fragment keeps only view references and the callback; all editing happens in
 * the TextEditor.
 */
package fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.font.TextEditor;

import com.dorneria.darwin.poster.maker.R;

public final class TextAdjustFragment extends Fragment {
    ImageView moveTopButton, moveLeftButton, moveRightButton,
            moveBottomButton, copyButton, editButton;
    /**
     * Must be set before any button is clicked. The listeners read this field at click time, so a
     * replaced callback applies to later clicks.
     */
    TextEditor callback;

    /** For the framework when it recreates the fragment; the editor then replaces it. */
    public TextAdjustFragment() {
    }

    public TextAdjustFragment(TextEditor callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.daniskaapps_text_adjust_penal,
                container, false);

        // Each ID must exist in the inflated layout; otherwise the view is null and setting its
        // listener throws.
        moveTopButton = (ImageView) v.findViewById(R.id.onMoveTop);
        moveLeftButton = (ImageView) v.findViewById(R.id.onMoveLeft);
        moveRightButton = (ImageView) v.findViewById(R.id.onMoveRight);
        moveBottomButton = (ImageView) v.findViewById(R.id.onMoveBottom);
        copyButton = (ImageView) v.findViewById(R.id.copySticker);
        editButton = (ImageView) v.findViewById(R.id.editText);
        copyButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                callback.onAddText();

            }
        });
        editButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                callback.onEditText();

            }
        });

        moveTopButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                callback.onMoveUp();

            }
        });

        moveBottomButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                callback.onMoveDown();

            }
        });

        moveLeftButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                callback.onMoveLeft();

            }
        });

        moveRightButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                callback.onMoveRight();
            }
        });
        return v;
    }

}
