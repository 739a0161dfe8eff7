/*
 * Shows a line color picker filled from the rainbow color array, preselects opaque red, and
 * forwards every color the user picks to a ColorChooser. After wiring the picker, ScreenLayouter
 * sets its layout margins within its parent.
 */
package fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.font.ColorChooser;

import com.dorneria.darwin.poster.maker.R;

import ui.ScreenLayouter;

import uz.shift.colorpicker.LineColorPicker;
import uz.shift.colorpicker.OnColorChangedListener;

public final class TextColorFragment extends Fragment {
    /**
     * Read at each color change, so it must be set before the user touches the picker.
     */
    ColorChooser callback;

    /** For the framework when it recreates the fragment; the editor then replaces it. */
    public TextColorFragment() {
    }

    public TextColorFragment(ColorChooser callback) {

        this.callback = callback;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.daniskaapps_text_font_color,
                container, false);

        LineColorPicker picker = (LineColorPicker) v.findViewById(R.id.picker);
        picker.setColors(getResources().getIntArray(R.array.rainbow));
        // assign the color by value
        picker.setSelectedColor(0xffff0000);
        // anounce the changes
        picker.setOnColorChangedListener(new OnColorChangedListener() {

            public void onColorChanged(int color) {
                // The chosen color is passed on unchanged as a packed ARGB int.
                callback.onColorChosen(color);

            }
        });
        new ScreenLayouter(getActivity()).setLinearLayoutMarginsNoBottom(picker, 72, 980, 0, 20, 20,
                Gravity.CENTER_VERTICAL);
        return v;
    }

}
