/*
 * Tests the poster editor. It covers scaling the background to the canvas, adding text through the
 * AddText screen, the adjust, font, colour and shadow panels, and selecting, editing and removing
 * text by touch. The static helpers are shared with MyPosterTest and StickersTest. editor sets a
 * 300 x 200 canvas and a pending text, starts the editor and drains the main looper. click drains
 * the looper after each click. touch, tap and gesture dispatch synthetic events whose times the
 * caller picks. Pending text from AddText reaches the editor on a pause and resume.
 */
package com.dorneria.darwin.poster.maker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import app.state.AppState;
import autofit.TextSticker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PosterMakerTest {

    static ActivityController<daniskaapps_PosterMaker> editor(Bitmap background, String pendingText) {
        // A 300 x 200 canvas keeps the scaling checks small.
        Fixtures.editorState(background, 300, 200);
        AppState.pendingText = pendingText;
        ActivityController<daniskaapps_PosterMaker> controller = Robolectric.buildActivity(daniskaapps_PosterMaker.class).setup();
        // Drains work the editor posted during setup before tests look at it.
        idle();
        return controller;
    }

    static ActivityController<daniskaapps_PosterMaker> editor(String pendingText) {
        // A blank 10 x 10 background for tests that do not care about it.
        return editor(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888), pendingText);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static void touch(View view, int action, float x, float y, long time) {
        // The event's down time and event time are both the given time, and its meta state is 0.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
    }

    static void tap(View view, float x, float y, long time) {
        touch(view, MotionEvent.ACTION_DOWN, x, y, time);
        // The up comes 50 ms after the down at the same point. Callers space taps by the times
        // they pass, and that spacing decides whether two taps count as a double-tap.
        touch(view, MotionEvent.ACTION_UP, x, y, time + 50);
    }

    static void gesture(View view, float x, float y, float toX, float toY) {
        touch(view, MotionEvent.ACTION_DOWN, x, y, 0);
        // All three events have time 0, so the drag happens in one instant.
        touch(view, MotionEvent.ACTION_MOVE, toX, toY, 0);
        touch(view, MotionEvent.ACTION_UP, toX, toY, 0);
    }

    private static daniskaapps_AddText addText(Intent intent) {
        // Confirms the intent targets AddText before a screen is built from it.
        assertEquals(daniskaapps_AddText.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(daniskaapps_AddText.class, intent).setup().get();
    }

    @Test
    public void backgroundIsScaledToTheCanvasSize() {
        // A 20 x 10 bitmap with four 10 x 5 quadrants: red, blue, green and yellow clockwise from
        // the top left. Column is i % 20 and row is i / 20.
        int[] pixels = new int[20 * 10];
        for (int i = 0; i < pixels.length; i++) {
            boolean left = i % 20 < 10, top = i / 20 < 5;
            pixels[i] = top ? (left ? Color.RED : Color.BLUE) : (left ? Color.GREEN : Color.YELLOW);
        }
        daniskaapps_PosterMaker editor = editor(Bitmap.createBitmap(pixels, 20, 10, Bitmap.Config.ARGB_8888), null).get();

        Bitmap shown = ((BitmapDrawable) editor.selectedImage.getDrawable()).getBitmap();
        assertEquals(300, shown.getWidth());
        assertEquals(200, shown.getHeight());
        // The scale is 15 in x and 20 in y. Canvas (10, 10) maps to source (0.67, 0.5), which is
        // red, and (290, 190) maps to (19.3, 9.5), which is yellow, so each corner keeps its
        // quadrant.
        assertEquals(Color.RED, shown.getPixel(10, 10));
        assertEquals(Color.BLUE, shown.getPixel(290, 10));
        assertEquals(Color.GREEN, shown.getPixel(10, 190));
        assertEquals(Color.YELLOW, shown.getPixel(290, 190));
    }

    @Test
    public void textIconAddsTheTypedText() {
        // "old" shows whether an empty entry overwrites lastText.
        AppState.lastText = "old";
        ActivityController<daniskaapps_PosterMaker> controller = editor(null);
        daniskaapps_PosterMaker editor = controller.get();
        click(editor, R.id.iconText);
        Intent intent = shadowOf(editor).getNextStartedActivity();

        // The same intent builds two separate AddText screens: one left empty, one typed into.
        daniskaapps_AddText empty = addText(intent);
        // Done with empty input sets neither the pending text nor lastText.
        click(empty, R.id.doneIcon);
        assertNull(AppState.pendingText);
        assertEquals("old", AppState.lastText);

        daniskaapps_AddText add = addText(intent);
        EditText input = add.findViewById(R.id.inputText);
        View hint = add.findViewById(R.id.hintTextView);
        input.setText("Hello");
        // The hint hides while the input has text and returns when it is emptied.
        assertEquals(View.GONE, hint.getVisibility());
        input.setText("");
        assertEquals(View.VISIBLE, hint.getVisibility());
        input.setText("Hello");
        click(add, R.id.doneIcon);
        assertTrue(add.isFinishing());
        assertEquals("Hello", AppState.lastText);

        // The pending text is taken up on pause and resume; it becomes the third child and is
        // selected.
        controller.pause().resume();
        assertEquals(3, editor.stickerLayout.getChildCount());
        assertSame(editor.selectedText, editor.stickerLayout.getChildAt(2));
        assertEquals("Hello", editor.selectedText.getTextString());
    }

    @Test
    public void adjustPanelMovesCopiesAndEditsTheText() {
        AppState.lastText = "Hi";
        daniskaapps_PosterMaker editor = editor("Hi").get();
        TextSticker text = editor.selectedText;
        // These margins are the baseline; each move click shifts the text by 10 px.
        int left = text.getTextParams().leftMargin, top = text.getTextParams().topMargin;
        click(editor, R.id.adjustIcon);

        click(editor, R.id.onMoveLeft);
        click(editor, R.id.onMoveTop);
        assertEquals(left - 10, text.getTextParams().leftMargin);
        assertEquals(top - 10, text.getTextParams().topMargin);
        // From -10 in both axes, two clicks right and two down give +10.
        for (int id : new int[]{R.id.onMoveRight, R.id.onMoveRight, R.id.onMoveBottom, R.id.onMoveBottom}) click(editor, id);
        assertEquals(left + 10, text.getTextParams().leftMargin);
        assertEquals(top + 10, text.getTextParams().topMargin);

        // Copy appends a new text after the original and selects it.
        click(editor, R.id.copySticker);
        assertEquals(4, editor.stickerLayout.getChildCount());
        assertSame(editor.stickerLayout.getChildAt(3), editor.selectedText);
        assertEquals("Hi", editor.selectedText.getTextString());

        // Edit takes the selected text off the canvas, leaving 3 children and no selection, and
        // opens AddText filled with its words.
        click(editor, R.id.editText);
        assertEquals(3, editor.stickerLayout.getChildCount());
        assertNull(editor.selectedText);
        daniskaapps_AddText edit = addText(shadowOf(editor).getNextStartedActivity());
        assertEquals("Hi", ((EditText) edit.findViewById(R.id.inputText)).getText().toString());
    }

    @Test
    public void textPanelWorksAfterTheEditorIsMadeAnew() {
        AppState.lastText = "Hi";
        ActivityController<daniskaapps_PosterMaker> controller = editor(null);
        // The font panel is opened before recreate, so the new activity instance must still show
        // exactly one panel in replaceThis.
        click(controller.get(), R.id.fontIcon);
        daniskaapps_PosterMaker editor = controller.recreate().get();
        idle();
        assertEquals(1, ((ViewGroup) editor.findViewById(R.id.replaceThis)).getChildCount());
        // With no text on the canvas, copy still gives a text reading lastText "Hi" as the third
        // child.
        click(editor, R.id.copySticker);
        assertEquals("Hi", editor.selectedText.getTextString());
        assertSame(editor.stickerLayout.getChildAt(2), editor.selectedText);
    }

    @Test
    public void fontColourAndShadowPanelsStyleTheSelectedText() {
        daniskaapps_PosterMaker editor = editor("Hi").get();
        TextView text = editor.selectedText.textView;
        click(editor, R.id.fontIcon);
        // Clicking the background of font row 1 must apply the typeface that row's sample shows.
        View row = ((GridView) editor.findViewById(R.id.fontGrid)).getChildAt(1);
        row.findViewById(R.id.fontBg).performClick();
        assertSame(((TextView) row.findViewById(R.id.font_st)).getTypeface(), text.getTypeface());

        // The picker is split into equal stripes, one per rainbow colour.
        int[] rainbow = editor.getResources().getIntArray(R.array.rainbow);
        click(editor, R.id.iconColor);
        tapStripe(editor, 2, rainbow.length);
        assertEquals(rainbow[2], text.getCurrentTextColor());
        click(editor, R.id.iconShadow);
        tapStripe(editor, 4, rainbow.length);
        assertEquals(rainbow[4], text.getShadowColor());
        // Setting the shadow must leave the text colour chosen before it.
        assertEquals(rainbow[2], text.getCurrentTextColor());
    }

    private static void tapStripe(Activity activity, int stripe, int stripes) {
        View picker = activity.findViewById(R.id.picker);
        // Taps the middle of a stripe. With 10 stripes on a 1000 px picker, stripe 2 is at x =
        // 250.
        tap(picker, picker.getWidth() * (stripe + 0.5f) / stripes, 5, SystemClock.uptimeMillis());
    }

    @Test
    public void tapSelectsDoubleTapEditsCloseRemoves() {
        ActivityController<daniskaapps_PosterMaker> controller = editor("A");
        daniskaapps_PosterMaker editor = controller.get();
        TextSticker a = editor.selectedText;
        AppState.pendingText = "B";
        controller.pause().resume();
        TextSticker b = editor.selectedText;
        // Taps are 1000 ms apart so they stay single taps; only the pair 100 ms apart below counts
        // as a double-tap.
        long t = SystemClock.uptimeMillis() + 1000;

        tap(a.textView, 20, 20, t);
        assertSame(a, editor.selectedText);
        // Selecting a hides the close button of b.
        assertEquals(View.GONE, b.closeButton.getVisibility());
        tap(b.textView, 20, 20, t += 1000);
        assertSame(b, editor.selectedText);
        assertEquals(View.VISIBLE, b.borderView.getVisibility());
        assertEquals(View.VISIBLE, b.closeButton.getVisibility());
        assertEquals(View.GONE, a.borderView.getVisibility());

        AppState.lastText = "B";
        tap(b.textView, 20, 20, t += 1000);
        // The double-tap opens AddText with b's words in the editTextKey extra and takes b off the
        // canvas.
        tap(b.textView, 20, 20, t + 100);
        Intent edit = shadowOf(editor).getNextStartedActivity();
        assertEquals(daniskaapps_AddText.class.getName(), edit.getComponent().getClassName());
        assertEquals("B", edit.getStringExtra(AppState.editTextKey));
        assertNull(b.getParent());

        tap(a.textView, 20, 20, t += 1000);
        // The close button reacts to ACTION_UP alone. Removing a leaves 2 children and hides the
        // text panel.
        touch(a.closeButton, MotionEvent.ACTION_UP, 5, 5, t + 1000);
        assertEquals(2, editor.stickerLayout.getChildCount());
        assertEquals(View.GONE, editor.addTextPanel.getVisibility());
    }
}
