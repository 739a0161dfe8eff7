/*
 * Exercises the crop screen on a 200 x 100 photo whose left half is red and right half blue,
 * written before each test with its path in AppState.pickedImagePath. Tapping a ratio in the list
 * reshapes the crop. The done icon then hands the cropped bitmap and a canvas size to the editor.
 * A path that does not load hides the list and leaves done with no effect. RecyclerTouchListener
 * is also driven directly to check that it reports only taps that land on an item.
 */
package com.dorneria.darwin.poster.maker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.theartofdev.edmodo.cropper.CropImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.adapter.RecyclerTouchListener;
import app.state.AppState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropTest {

    @Before
    public void writePhoto() throws IOException {
        Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        new Canvas(photo).drawRect(100, 0, 200, 100, blue);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AppState.pickedImagePath = file.getPath();
        AppState.mainBitmap = null;
    }

    private static daniskaapps_Crop openCrop() {
        // The idle runs work posted during setup, so the crop view and ratio list are ready when
        // read.
        daniskaapps_Crop crop = Robolectric.buildActivity(daniskaapps_Crop.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return crop;
    }

    private static MotionEvent touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    private static View item(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void tappedRatioCropsThePhotoForTheEditor() {
        daniskaapps_Crop crop = openCrop();
        CropImageView cropView = crop.findViewById(R.id.cropImageView);
        assertEquals(200, ((BitmapDrawable) cropView.getDrawable()).getBitmap().getWidth());
        // Before any ratio is tapped, the crop is 100 px wide.
        assertEquals(100, cropView.getCroppedImage().getWidth());
        RecyclerView ratios = crop.findViewById(R.id.recycler_view);
        assertEquals(View.VISIBLE, ratios.getVisibility());
        assertEquals(5, ratios.getAdapter().getItemCount());
        Fixtures.assertSizesMatchLabels(crop.ratios);

        View wide = item(ratios, 1);
        float x = wide.getLeft() + wide.getWidth() / 2f, y = wide.getTop() + wide.getHeight() / 2f;
        ratios.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x, y));
        ratios.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, x, y));
        // With the crop at the full height of 100 px, item 1's 1024 x 576 ratio gives 100 x 1024 /
        // 576, about 177.8, so the width is 178.
        assertEquals(178, cropView.getCroppedImage().getWidth());

        crop.findViewById(R.id.doneIcon).performClick();
        assertEquals(daniskaapps_PosterMaker.class.getName(),
                shadowOf(crop).getNextStartedActivity().getComponent().getClassName());
        Bitmap cropped = AppState.mainBitmap;
        assertEquals(Arrays.asList(178, 100), Arrays.asList(cropped.getWidth(), cropped.getHeight()));
        // Pixel x = 5 is red and x = 172 is blue, so the 178-wide crop spans the photo's colour
        // boundary at x = 100.
        assertEquals(Color.RED, cropped.getPixel(5, 50));
        assertEquals(Color.BLUE, cropped.getPixel(172, 50));
        // Item 1 also fixes the editor canvas at 1024 x 576.
        assertEquals(1024, AppState.canvasWidth);
        assertEquals(576, AppState.canvasHeight);
    }

    @Test
    public void doneOnAnImageThatDidNotLoadStaysOnTheScreen() {
        // No file exists at this path, so the image never loads.
        AppState.pickedImagePath = new File(RuntimeEnvironment.getApplication().getFilesDir(), "gone.png").getPath();
        daniskaapps_Crop crop = openCrop();
        assertEquals(View.GONE, crop.findViewById(R.id.recycler_view).getVisibility());
        crop.findViewById(R.id.doneIcon).performClick();
        assertNull(shadowOf(crop).getNextStartedActivity());
        assertFalse(crop.isFinishing());
    }

    @Test
    public void touchListenerReportsTapsOnItemsOnly() {
        daniskaapps_Crop crop = openCrop();
        RecyclerView ratios = crop.findViewById(R.id.recycler_view);
        List<Integer> taps = new ArrayList<>();
        RecyclerTouchListener listener = new RecyclerTouchListener(crop, ratios, taps::add);
        View third = item(ratios, 2);
        float x = third.getLeft() + third.getWidth() / 2f;

        // A down and an up 5 px inside the top of item 2 count as one tap at position 2.
        listener.onInterceptTouchEvent(ratios, touch(MotionEvent.ACTION_DOWN, x, third.getTop() + 5));
        listener.onInterceptTouchEvent(ratios, touch(MotionEvent.ACTION_UP, x, third.getTop() + 5));
        assertEquals(Collections.singletonList(2), taps);

        float below = third.getBottom() + 5;
        // The same gesture 5 px below item 2 must add nothing, so taps stays [2].
        listener.onInterceptTouchEvent(ratios, touch(MotionEvent.ACTION_DOWN, x, below));
        listener.onInterceptTouchEvent(ratios, touch(MotionEvent.ACTION_UP, x, below));
        assertEquals(Collections.singletonList(2), taps);
    }
}
