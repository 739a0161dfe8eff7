/*
 * Checks the editor's done dialog. The final-save choice writes the canvas as a PNG into
 * daniskaapps_Main.savedImagesPath and opens daniskaapps_Last, while a failed write shows a toast
 * and keeps the editor open. The save-as-design choice stores rows in the savedDesign table that
 * DatabaseHelper opens. Each test starts the editor from state set through Fixtures with a canvas
 * filled with BG.
 */
package com.dorneria.darwin.poster.maker;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.db.DatabaseHelper;
import app.state.AppState;

import static com.dorneria.darwin.poster.maker.Fixtures.chooseInDoneDialog;
import static com.dorneria.darwin.poster.maker.Fixtures.filled;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DoneDialogTest {
    /**
     * Color.rgb sets alpha to 255, so BG is opaque and the export's centre pixel is compared
     * against it exactly.
     */
    private static final int BG = Color.rgb(30, 120, 200);
    private File folder;

    @Before
    public void setUp() {
        folder = new File(Environment.getExternalStorageDirectory(), "saved");
        daniskaapps_Main.savedImagesPath = folder.getPath();
        Fixtures.editorState(filled(BG));
    }

    @Test
    public void exportWritesTheCanvasAsPngAndOpensLast() {
        daniskaapps_PosterMaker editor = Robolectric.buildActivity(daniskaapps_PosterMaker.class).setup().get();
        chooseInDoneDialog(editor, R.id.saveAsFinalize);

        File[] files = folder.listFiles();
        assertEquals(1, files.length);
        // The name must be the app name followed by one or more digits and .png.
        assertTrue(files[0].getName().matches(editor.getString(R.string.app_name) + "\\d+\\.png"));
        Bitmap png = BitmapFactory.decodeFile(files[0].getPath());
        View canvas = editor.findViewById(R.id.stickerLayout);
        // The PNG must match stickerLayout's laid-out size.
        assertEquals(canvas.getWidth(), png.getWidth());
        assertEquals(canvas.getHeight(), png.getHeight());
        assertEquals(BG, png.getPixel(png.getWidth() / 2, png.getHeight() / 2));
        assertEquals(files[0].getAbsolutePath(), AppState.savedImagePath);
        assertTrue(editor.isFinishing());
        assertEquals(daniskaapps_Last.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void exportThatCannotWriteStaysInTheEditor() throws Exception {
        File notAFolder = Fixtures.png(Environment.getExternalStorageDirectory(), "taken.png", BG);
        // This path's parent is a regular file, so the folder cannot be made and the PNG cannot be
        // written.
        daniskaapps_Main.savedImagesPath = new File(notAFolder, "saved").getPath();
        AppState.savedImagePath = "earlier.png";
        daniskaapps_PosterMaker editor = Robolectric.buildActivity(daniskaapps_PosterMaker.class).setup().get();
        chooseInDoneDialog(editor, R.id.saveAsFinalize);

        assertEquals("The image could not be saved.", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void savedStickerKeepsItsImageAfterAnEarlierTextIsClosed() {
        AppState.pendingText = "Hi";
        ActivityController<daniskaapps_PosterMaker> controller = Robolectric.buildActivity(daniskaapps_PosterMaker.class).setup();
        daniskaapps_PosterMaker editor = controller.get();
        // An up event on the text sticker's close button removes that sticker before the image
        // sticker is added.
        PosterMakerTest.touch(editor.selectedText.closeButton, MotionEvent.ACTION_UP, 5, 5, 0);
        AppState.stickerBitmap = filled(Color.RED);
        // The pause and resume are what let the editor pick up AppState.stickerBitmap as a new
        // sticker.
        controller.pause().resume();
        chooseInDoneDialog(editor, R.id.saveAsMyPoster);

        SQLiteDatabase db = new DatabaseHelper(editor).getReadableDatabase();
        // Only rows with a non-empty stickerBmp blob are read, and the first one must decode back
        // to red.
        Cursor row = db.rawQuery("select stickerBmp from savedDesign where length(stickerBmp) > 0", null);
        assertTrue(row.moveToFirst());
        assertEquals(Color.RED, DatabaseHelper.decodeBitmap(row.getBlob(0)).getPixel(5, 5));
        row.close();
    }

    @Test
    public void saveDesignStoresOneRowPerCanvasChildUnderTheNextId() {
        AppState.stickerBitmap = filled(Color.RED);
        daniskaapps_PosterMaker editor = Robolectric.buildActivity(daniskaapps_PosterMaker.class).setup().get();
        chooseInDoneDialog(editor, R.id.saveAsMyPoster);
        assertEquals("your design saved successfully.!", ShadowToast.getTextOfLatestToast());
        // Saving a second time checks which id the next save gets.
        chooseInDoneDialog(editor, R.id.saveAsMyPoster);

        SQLiteDatabase db = new DatabaseHelper(editor).getReadableDatabase();
        // Each save stores three rows: the first save uses data_1, and the second uses data_4, one
        // past the three rows already in the table.
        assertEquals(6, DatabaseUtils.queryNumEntries(db, "savedDesign"));
        assertEquals(3, DatabaseUtils.queryNumEntries(db, "savedDesign", "id='data_1'"));
        assertEquals(3, DatabaseUtils.queryNumEntries(db, "savedDesign", "id='data_4'"));
    }
}
