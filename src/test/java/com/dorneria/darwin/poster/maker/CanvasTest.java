/*
 * Drives the canvas chooser through its three sources (colour, gallery and camera) and checks that
 * each ends on the right next screen. AppState must then hold the chosen bitmap, size or file
 * path. Activities are advanced by hand: the next started intent is read from the shadow and,
 * where needed, built into the following activity. Results go back through receiveResult or a
 * direct onActivityResult call. UriBitmapLoader is also checked on its own for file, content and
 * unreadable uris.
 */
package com.dorneria.darwin.poster.maker;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

import app.state.AppState;
import ui.UriBitmapLoader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CanvasTest {

    /**
     * AppState fields are static and outlive each test in the same JVM, so the ones these tests
     * assert on are cleared first.
     */
    @Before
    public void resetState() {
        AppState.previewBitmap = null;
        AppState.mainBitmap = null;
        AppState.pickedImagePath = null;
        AppState.changingBackground = false;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Encodes a solid width x height image as PNG bytes, used as the content of picked files and
     * camera streams.
     */
    private static byte[] png(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Sends a down and an up 50 ms apart at the item's centre to the list itself, so the list's
     * own touch handling decides which item was hit. The idle then runs any click work it posted.
     * The item must already have a view holder, that is, be laid out.
     */
    private static void tap(RecyclerView list, int position) {
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /**
     * Pops the next started intent, so two calls in one test check two successive launches.
     */
    private static void assertStarted(Activity from, Class<?> screen) {
        assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void colourThenSizeOpensTheEditor() {
        ActivityController<daniskaapps_SelectCanvas> controller = Robolectric.buildActivity(daniskaapps_SelectCanvas.class).setup();
        daniskaapps_SelectCanvas canvas = controller.get();
        canvas.findViewById(R.id.fromColor).performClick();
        // The picker is built from the intent SelectCanvas started, so it sees whatever extras
        // were put on it.
        daniskaapps_SelectColor picker = Robolectric.buildActivity(daniskaapps_SelectColor.class,
                shadowOf(canvas).getNextStartedActivity()).setup().get();
        idle();

        GridView grid = picker.findViewById(R.id.canvasGrid);
        int[] rainbow = picker.getResources().getIntArray(R.array.rainbow);
        assertEquals(rainbow.length, grid.getAdapter().getCount());
        View swatch = grid.getChildAt(2);
        assertEquals(rainbow[2], ((ColorDrawable) swatch.findViewById(R.id.colorIcon).getBackground()).getColor());
        // After swatch 2 is clicked, the picker must finish and leave a 720-wide preview filled
        // with rainbow[2], checked at its centre (360, 360).
        grid.performItemClick(swatch, 2, 0);
        assertTrue(picker.isFinishing());
        assertEquals(720, AppState.previewBitmap.getWidth());
        assertEquals(rainbow[2], AppState.previewBitmap.getPixel(360, 360));

        // This is the return from the picker: restart and resume bring SelectCanvas back with the
        // new preview, after which the size list must be showing.
        controller.pause().stop().restart().resume();
        idle();
        RecyclerView sizes = canvas.findViewById(R.id.recycler_view);
        assertEquals(View.VISIBLE, sizes.getVisibility());
        assertEquals(5, sizes.getAdapter().getItemCount());
        Fixtures.assertSizesMatchLabels(canvas.canvasSizes);
        // Item 1's preview is 1024 x 576, the same size the tap below must store as the canvas
        // size.
        Bitmap preview = Fixtures.shown(sizes.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.colorIcon));
        assertEquals(Arrays.asList(1024, 576), Arrays.asList(preview.getWidth(), preview.getHeight()));
        tap(sizes, 1);

        assertStarted(canvas, daniskaapps_PosterMaker.class);
        assertEquals(1024, AppState.canvasWidth);
        assertEquals(576, AppState.canvasHeight);
        // mainBitmap must be filled with the swatch colour, so pixel (0, 0) carries it.
        assertEquals(rainbow[2], AppState.mainBitmap.getPixel(0, 0));
    }

    @Test
    public void galleryPickOpensCropWithThePickedFile() throws IOException {
        daniskaapps_SelectCanvas canvas = Robolectric.buildActivity(daniskaapps_SelectCanvas.class).setup().get();
        canvas.findViewById(R.id.fromGallery).performClick();
        IntentForResult pick = shadowOf(canvas).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());

        File photo = new File(canvas.getFilesDir(), "photo.png");
        Files.write(photo.toPath(), png(60, 40, Color.GREEN));
        // The result is a file uri for a PNG in the app's files dir, and the check below expects
        // its path to reach AppState unchanged.
        shadowOf(canvas).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        assertTrue(canvas.isFinishing());
        assertStarted(canvas, daniskaapps_Crop.class);
        assertEquals(photo.getPath(), AppState.pickedImagePath);
    }

    /** Stands in for the media provider: reserves an entry for every insert. */
    public static class MediaStandIn extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Every insert returns the given uri with id 1 appended.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return ContentUris.withAppendedId(uri, 1); }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void cameraShotOpensCropWithTheCapturedImage() {
        // With MediaStandIn registered for the media authority, inserts succeed, and the capture
        // intent's output uri is expected to begin with the external images uri.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new MediaStandIn());
        ActivityController<daniskaapps_SelectCanvas> controller = Robolectric.buildActivity(daniskaapps_SelectCanvas.class).setup();
        daniskaapps_SelectCanvas canvas = controller.get();
        View camera = canvas.findViewById(R.id.fromCamera);
        // No activity handles ACTION_IMAGE_CAPTURE yet, so this click must not start anything.
        camera.performClick();
        assertNull(shadowOf(canvas).getNextStartedActivityForResult());

        ComponentName cameraApp = new ComponentName("com.example.camera", "com.example.camera.Capture");
        ShadowPackageManager packages = shadowOf(canvas.getPackageManager());
        // Registers an activity with an IMAGE_CAPTURE filter in the default category, so the
        // second click finds a camera.
        packages.addActivityIfNotPresent(cameraApp);
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(cameraApp, filter);
        camera.performClick();

        IntentForResult capture = shadowOf(canvas).getNextStartedActivityForResult();
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertTrue(output.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
        shadowOf(canvas.getContentResolver()).registerInputStream(output, new ByteArrayInputStream(png(60, 40, Color.BLUE)));
        // The screen is made anew while the camera app is in front.
        canvas = controller.recreate().get();
        // The result carries no data intent, so the recreated screen must read the image from the
        // output uri it kept across recreation. The stream registered for that uri supplies a 60 x
        // 40 blue PNG.
        canvas.onActivityResult(canvas.cameraRequestCode, Activity.RESULT_OK, null);

        assertStarted(canvas, daniskaapps_Crop.class);
        // The captured image must be written to a local file whose path is in pickedImagePath;
        // (30, 20) is the centre of the 60 x 40 shot.
        Bitmap shot = BitmapFactory.decodeFile(AppState.pickedImagePath);
        assertEquals(60, shot.getWidth());
        assertEquals(Color.BLUE, shot.getPixel(30, 20));
    }

    @Test
    public void uriLoaderKeepsFilePathsCopiesContentAndGivesNullWhenUnreadable() throws IOException {
        Activity context = Robolectric.buildActivity(Activity.class).setup().get();
        UriBitmapLoader loader = new UriBitmapLoader(context);
        // A file uri gives its path back as is, with no copy made.
        assertEquals("/sdcard/a.png", loader.load(Uri.parse("file:///sdcard/a.png")));

        byte[] bytes = png(10, 10, Color.RED);
        Uri content = Uri.parse("content://media/external/images/media/7");
        shadowOf(context.getContentResolver()).registerInputStream(content, new ByteArrayInputStream(bytes));
        // A content uri is copied to a file whose bytes must match the registered stream exactly.
        assertArrayEquals(bytes, Files.readAllBytes(new File(loader.load(content)).toPath()));

        Uri broken = Uri.parse("content://media/external/images/media/8");
        // A stream that throws on its first read must make load return null rather than pass on
        // the IOException.
        shadowOf(context.getContentResolver()).registerInputStream(broken, new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("gone");
            }
        });
        assertNull(loader.load(broken));
    }
}
