/*
 * Checks that the Creation screen lists the PNGs in the saved-images folder and picks up a file
 * added while it is paused once it resumes. Tapping an image must record that file's absolute path
 * and open daniskaapps_Last.
 */
package com.dorneria.darwin.poster.maker;

import android.graphics.Color;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import app.state.AppState;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreationTest {

    @Test
    public void gridShowsSavedImagesAfterResumeAndTapOpensLast() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "creations");
        // Points the screen at a folder in external storage and clears any earlier pick, so the
        // final check sees only this tap.
        daniskaapps_Main.savedImagesPath = folder.getPath();
        AppState.savedImagePath = null;
        Fixtures.png(folder, "first.png", Color.RED);
        ActivityController<daniskaapps_Creation> controller = Robolectric.buildActivity(daniskaapps_Creation.class).setup();
        GridView grid = controller.get().findViewById(R.id.savedImageGrid);
        assertEquals(1, grid.getAdapter().getCount());

        // The second file is written between pause and resume, so a count of two shows the list is
        // read again on resume.
        controller.pause();
        File added = Fixtures.png(folder, "second.png", Color.BLUE);
        controller.resume();
        shadowOf(getMainLooper()).idle();
        assertEquals(2, grid.getChildCount());

        for (int i = 0; i < grid.getChildCount(); i++) {
            ImageView icon = grid.getChildAt(i).findViewById(R.id.colorIcon);
            // Grid order is not assumed, so the blue item is found by its pixel at (5, 5).
            if (Fixtures.shown(icon).getPixel(5, 5) == Color.BLUE) {
                icon.performClick();
            }
        }
        assertEquals(added.getAbsolutePath(), AppState.savedImagePath);
        assertEquals(daniskaapps_Last.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
