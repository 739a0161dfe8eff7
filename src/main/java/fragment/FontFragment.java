package fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import app.adapter.FontAdapter;

import app.font.FontCallback;

import com.dorneria.darwin.poster.maker.R;

import java.util.ArrayList;

import ui.SystemHelper;

public final class FontFragment extends Fragment {
    FontCallback callback;
    private ArrayList<String> fontNames = new ArrayList<String>();

    /** For the framework when it recreates the fragment; the editor then replaces it. */
    public FontFragment() {
    }

    public FontFragment(FontCallback callback) {
        this.callback = callback;
    }

    /**
     * Shows one grid cell per file in the "fonts" asset folder. A failed listing is swallowed and
     * leaves the grid empty.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.daniskaapps_text_font_penal,
                container, false);
        GridView fontGrid = (GridView) v.findViewById(R.id.fontGrid);
        SystemHelper manager = new SystemHelper(getActivity());
        // The list is emptied first, so a view made again on this instance lists each font once.
        fontNames.clear();
        try {
            String[] fonts = manager.context.getAssets().list("fonts");
            if (fonts.length > 0) {
                for (String f : fonts) {
                    fontNames.add(f);
                }
            }
        } catch (Exception ex) {
        }
        fontGrid.setAdapter(new FontAdapter(getActivity(), fontNames, callback));
        return v;
    }
}
