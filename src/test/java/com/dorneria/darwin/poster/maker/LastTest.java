/*
 * Writes a red PNG, points AppState.savedImagePath at it and starts the last screen. It then
 * checks that the screen shows the image, that the share icon sends it as image/png through a
 * readable content URI, and that the delete icon removes the file and finishes the screen.
 */
package com.dorneria.darwin.poster.maker;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.InputStream;

import app.state.AppState;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LastTest {

    @Test
    public void showsSharesAndDeletesTheSavedImage() throws Exception {
        File png = Fixtures.png(Environment.getExternalStorageDirectory(), "poster.png", Color.RED);
        AppState.savedImagePath = png.getPath();
        daniskaapps_Last last = Robolectric.buildActivity(daniskaapps_Last.class).setup().get();
        // (20, 20) is the middle of the 40 x 40 image.
        assertEquals(Color.RED, Fixtures.shown(last.findViewById(R.id.savedImage)).getPixel(20, 20));

        last.findViewById(R.id.shareIcon).performClick();
        Intent share = shadowOf(last).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/png", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // A content URI rather than a file path, readable by the receiver only because of the
        // grant flag.
        assertEquals("content", stream.getScheme());
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reading through the content resolver proves the URI resolves to the saved file, since it
        // decodes to the same red.
        try (InputStream in = last.getContentResolver().openInputStream(stream)) {
            assertEquals(Color.RED, BitmapFactory.decodeStream(in).getPixel(20, 20));
        }

        last.findViewById(R.id.deleteIcon).performClick();
        // The file itself is gone, not just the screen closed.
        assertFalse(png.exists());
        assertTrue(last.isFinishing());
    }
}
