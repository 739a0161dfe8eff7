/*
 * Tests the editor's layer tools on a 540 x 960 canvas. Image stickers come from the gallery and
 * camera through the image dialog, and effect categories are listed from asset folders, with a
 * tapped effect covering the canvas. The background is replaced from either the asset grid or the
 * colour picker. openEditor keeps one controller per test, so results and returns from other
 * screens reach the same instance through pause and resume. The helpers advance the Robolectric
 * main looper and read back what views draw.
 */
package com.dorneria.darwin.poster.maker;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import app.state.AppState;
import sticker.StickerView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorLayersTest {

    private ActivityController<daniskaapps_PosterMaker> controller;
    private daniskaapps_PosterMaker editor;

    @Before
    public void openEditor() {
        // The 40 x 40 bitmap and the 540 x 960 size go to Fixtures.editorState, and the background
        // test expects the canvas to come out at 540 x 960.
        Fixtures.editorState(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888), 540, 960);
        // Set to false here, so the true seen after iconBg is clicked can only come from that
        // click.
        AppState.changingBackground = false;
        controller = Robolectric.buildActivity(daniskaapps_PosterMaker.class).setup();
        editor = controller.get();
        idle();
    }

    @Test
    public void galleryAndCameraImagesBecomeStickers() throws Exception {
        File picked = new File(editor.getCacheDir(), "picked.png");
        // A 40 x 40 PNG of one colour; the sticker check later looks for this exact pixel value.
        Files.write(picked.toPath(), png(0xFF2080C0));
        IntentForResult pick = chooseInImageDialog(R.id.fromGallery);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        deliver(pick, new Intent().setData(Uri.fromFile(picked)));
        assertNewStickerShows(1, 0xFF2080C0);

        ComponentName camera = new ComponentName("test.camera", "test.camera.Capture");
        shadowOf(editor.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(editor.getPackageManager()).addIntentFilterForActivity(camera, capture);
        IntentForResult shot = chooseInImageDialog(R.id.fromCamera);
        // The camera output uri is kept in a static field, and the capture intent must carry that
        // same uri as EXTRA_OUTPUT.
        Uri target = daniskaapps_PosterMaker.cameraUri;
        assertEquals(target, shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        shadowOf(editor.getContentResolver()).registerInputStream(target, new ByteArrayInputStream(png(0xFFC04010)));
        // There is no data intent, so the image must be read from the output uri whose stream is
        // registered just above.
        deliver(shot, null);
        assertNewStickerShows(2, 0xFFC04010);
    }

    @Test
    public void effectCategoriesListAssetsAndTappedEffectCoversCanvas() throws IOException {
        editor.iconEffect.performClick();
        assertEquals(View.VISIBLE, editor.effectPanel.getVisibility());
        // A second click on the effect icon closes the panel, and the third reopens it for the
        // loop.
        editor.iconEffect.performClick();
        assertEquals(View.GONE, editor.effectPanel.getVisibility());
        editor.iconEffect.performClick();

        ImageView[] icons = {editor.grediantIcon, editor.textureIcon, editor.watercolorIcon};
        String[] folders = {"effects/gradiant", "effects/texture", "effects/water_color"};
        int[] highlighted = {R.drawable.gradient_h, R.drawable.texture_h, R.drawable.water_color_h};
        for (int i = 0; i < icons.length; i++) {
            icons[i].performClick();
            idle();
            String[] assets = editor.getAssets().list(folders[i]);
            // Every asset in the folder must have a laid-out row, so childCount equals the listing
            // length.
            assertEquals(assets.length, editor.effectRecycler.getChildCount());
            // The clicked category icon must switch to its highlighted drawable.
            assertEquals(highlighted[i], shadowOf(icons[i].getDrawable()).getCreatedFromResId());
            tap(editor.effectRecycler, editor.effectRecycler.getChildAt(1));
            // Child 1 must show assets[1], so the list follows the order that AssetManager.list
            // returns.
            assertTrue(shown(editor.effectImage).sameAs(asset(folders[i] + "/" + assets[1])));
        }

        editor.closeEffectIcon.performClick();
        // The close icon must remove the effect layer's drawable.
        assertNull(editor.effectImage.getDrawable());
    }

    @Test
    public void backgroundFromAssetGridOrColourRedrawsCanvas() throws IOException {
        editor.iconBg.performClick();
        // The click marks a background change in AppState before it starts SelectBg.
        assertTrue(AppState.changingBackground);
        Activity backgrounds = started(editor, daniskaapps_SelectBg.class);
        GridView grid = backgrounds.findViewById(R.id.customBg);
        assertEquals(editor.getAssets().list("defaultBackground").length, grid.getAdapter().getCount());
        grid.getChildAt(1).findViewById(R.id.colorPicker).performClick();
        assertTrue(backgrounds.isFinishing());
        resumeEditor();
        // Grid child 1 is expected to show bg_2.png.
        Bitmap chosen = asset("defaultBackground/bg_2.png");
        Bitmap canvas = shown(editor.selectedImage);
        assertEquals(540, canvas.getWidth());
        assertEquals(960, canvas.getHeight());
        // These pixel pairs expect a twofold stretch: asset column 135 lands on canvas column 270,
        // and asset row 479 on canvas row 959.
        assertEquals(chosen.getPixel(135, 0), canvas.getPixel(270, 0));
        assertEquals(chosen.getPixel(135, 479), canvas.getPixel(270, 959));

        editor.iconBg.performClick();
        backgrounds = started(editor, daniskaapps_SelectBg.class);
        // On the colour route, SelectBg finishes and starts SelectColor itself, so the next intent
        // is read from backgrounds, not from the editor.
        backgrounds.findViewById(R.id.selectColor).performClick();
        assertTrue(backgrounds.isFinishing());
        GridView colours = started(backgrounds, daniskaapps_SelectColor.class).findViewById(R.id.canvasGrid);
        // Swatch 4 is rainbow[4], and both opposite corners must take it, so the whole canvas is
        // refilled.
        colours.performItemClick(colours.getChildAt(4), 4, 4);
        resumeEditor();
        canvas = shown(editor.selectedImage);
        int green = editor.getResources().getIntArray(R.array.rainbow)[4];
        assertEquals(green, canvas.getPixel(0, 0));
        assertEquals(green, canvas.getPixel(539, 959));
    }

    /**
     * Opens the image dialog, clicks one of its source buttons and returns the request that click
     * started. The dialog must already be dismissed by then.
     */
    private IntentForResult chooseInImageDialog(int button) {
        editor.iconImage.performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(button).performClick();
        assertFalse(dialog.isShowing());
        return shadowOf(editor).getNextStartedActivityForResult();
    }

    /**
     * The result arrives while the editor is paused, as when another app is in front, and the
     * resume afterwards runs with the result in place.
     */
    private void deliver(IntentForResult request, Intent data) {
        controller.pause();
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, data);
        resumeEditor();
    }

    /**
     * count is the expected sticker total. The last sticker added must sit in stickerLayout, be
     * the selected one, and draw at least one pixel of exactly the source colour.
     */
    private void assertNewStickerShows(int count, int colour) {
        assertEquals(count, editor.stickers.size());
        StickerView sticker = (StickerView) editor.stickers.get(count - 1);
        assertSame(editor.stickerLayout, sticker.getParent());
        assertSame(sticker, editor.selectedSticker);
        // Draws the sticker at its laid-out size; a zero width or height would make createBitmap
        // throw.
        Bitmap drawn = Bitmap.createBitmap(sticker.getWidth(), sticker.getHeight(), Bitmap.Config.ARGB_8888);
        sticker.draw(new Canvas(drawn));
        int[] pixels = new int[drawn.getWidth() * drawn.getHeight()];
        drawn.getPixels(pixels, 0, drawn.getWidth(), 0, 0, drawn.getWidth(), drawn.getHeight());
        assertTrue(Arrays.stream(pixels).anyMatch(p -> p == colour));
    }

    /**
     * Reads the next intent started from from, checks its target class, and builds that activity
     * with the same intent so it sees the extras.
     */
    private static <T extends Activity> T started(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    private void resumeEditor() {
        controller.pause().resume();
        idle();
    }

    private static void tap(View parent, View item) {
        // a pause first, so the gesture detector does not take it for the second half of a double tap
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // getX and getY include translation, so the result is the item's centre in the parent's
        // coordinates.
        float x = item.getX() + item.getWidth() / 2f;
        float y = item.getY() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        parent.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        parent.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private Bitmap asset(String path) throws IOException {
        return BitmapFactory.decodeStream(editor.getAssets().open(path));
    }

    private static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private static byte[] png(int colour) {
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
