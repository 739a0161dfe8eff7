package com.dorneria.darwin.poster.maker;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import app.state.AppState;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LastTest {

    @Test
    public void showsSharesAndDeletesTheSavedImage() throws Exception {
        File png = Fixtures.png(Environment.getExternalStorageDirectory(), "poster.png", Color.RED);
        AppState.editText = png.getPath();
        daniskaapps_Last last = Robolectric.buildActivity(daniskaapps_Last.class).setup().get();
        assertEquals(Color.RED, Fixtures.shown(last.findViewById(R.id.savedImage)).getPixel(20, 20));

        last.findViewById(R.id.shareIcon).performClick();
        Intent share = shadowOf(last).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/png", share.getType());
        assertEquals(Uri.parse(png.getPath()), share.getParcelableExtra(Intent.EXTRA_STREAM));

        last.findViewById(R.id.deleteIcon).performClick();
        assertFalse(png.exists());
        assertTrue(last.isFinishing());
    }
}
