/*
 * Starts each screen that only shows a layout. It checks that the first view of its root layout is
 * visible, has a width and carries the expected content description.
 */
package com.dorneria.darwin.poster.maker;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class LayoutOnlyScreensTest {

    private static View shownImage(Class<? extends Activity> screen) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        // android.R.id.content holds the root layout set by the activity as its first child.
        ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        View image = layout.getChildAt(0);
        assertTrue(image.isShown());
        assertTrue(image.getWidth() > 0);
        return image;
    }

    @Test
    public void addColorAndImageCropShowTheirLayouts() {
        assertEquals("Add colour", shownImage(daniskaapps_AddColor.class).getContentDescription());
        assertEquals("Image crop", shownImage(daniskaapps_ImageCrop.class).getContentDescription());
    }
}
