/*
 * Builds the shared test input (solid-colour bitmaps and PNG files) and reads back what views
 * show. It also puts the static AppState fields the editor reads into a known condition before a
 * screen starts. filled feeds png, and editorState clears fields a previous test may have left
 * set, since AppState is shared static state. chooseInDoneDialog clicks through the done dialog
 * and drains the main looper after each click, so the dialog exists before its button is looked up
 * and the chosen action has run before the caller asserts.
 */
package com.dorneria.darwin.poster.maker;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.model.StickerItem;
import app.state.AppState;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared input and look-ups for the screen tests. */
final class Fixtures {

    static Bitmap filled(int color) {
        // 40 x 40 puts the pixel (20, 20) that tests read in the middle; eraseColor sets every
        // pixel to the colour.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    static File png(File folder, String name, int color) throws IOException {
        // The result of mkdirs is ignored, so a folder that already exists is fine.
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the colour read back from the file equals the one written.
            filled(color).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static Bitmap shown(ImageView view) {
        // Throws if the view has no drawable or one that is not a BitmapDrawable.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    static <T extends View> List<T> children(ViewGroup parent, Class<T> type) {
        List<T> found = new ArrayList<>();
        // Only direct children are checked, in child order, so the list order matches the layout
        // order.
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (type.isInstance(parent.getChildAt(i))) {
                found.add(type.cast(parent.getChildAt(i)));
            }
        }
        return found;
    }

    /** What the editor reads before it starts: a 1080 x 1280 canvas with this background. */
    static void editorState(Bitmap background) {
        editorState(background, 1080, 1280);
    }

    /** What the editor reads before it starts: a width x height canvas with this background. */
    static void editorState(Bitmap background, int width, int height) {
        // AsyncTask work then runs inline on the calling thread, so anything the editor loads in
        // the background is done by the end of setup.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        AppState.mainBitmap = background;
        AppState.canvasWidth = width;
        AppState.canvasHeight = height;
        // Nulls stop an earlier test's design id, pending text or sticker from being picked up by
        // the next editor.
        AppState.savedDesignId = null;
        AppState.pendingText = null;
        AppState.stickerBitmap = null;
    }

    /** Each canvas size stands in the ratio that its label, as "16:9", names, and fits the editor's canvas area. */
    static void assertSizesMatchLabels(List<StickerItem> sizes) {
        for (StickerItem size : sizes) {
            String[] ratio = size.name.split(":");
            // The ratio is checked by cross-multiplying in integers: "4:3" at 1080 x 810 gives
            // 1080 * 3 = 3240 and 810 * 4 = 3240. A size rounded off by one pixel fails, and the
            // label is the failure message.
            assertEquals(size.name, size.width * Integer.parseInt(ratio[1]), size.height * Integer.parseInt(ratio[0]));
            assertTrue(size.name, size.width <= 1080 && size.height <= 1590);
        }
    }

    static void chooseInDoneDialog(daniskaapps_PosterMaker editor, int button) {
        editor.findViewById(R.id.doneIcon).performClick();
        // Idling lets the dialog the done icon posts be shown before getLatestDialog looks for it.
        shadowOf(getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        shadowOf(getMainLooper()).idle();
    }
}
