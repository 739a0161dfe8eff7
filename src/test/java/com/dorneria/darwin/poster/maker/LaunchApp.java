/*
 * Starts the app as the launcher would and saves a picture of the home screen. It takes the launch
 * intent from the package manager, so the manifest decides which activity is the launcher one, and
 * starts the home screen with it. It then grants storage and delivers the permission result by
 * hand, because no real dialog answers. Six seconds of simulated main-looper time let delayed work
 * run before the decor view is drawn into a bitmap and written as a PNG.
 */
package com.dorneria.darwin.poster.maker;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the launcher does and writes the home screen to target/home-screen.png. Not a
 * test: run it with -Dtest=LaunchApp (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Null when the manifest declares no launcher activity, which the assertion reports.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no launcher activity", launch);
        Activity home = Robolectric.buildActivity(daniskaapps_Main.class, launch).setup().get();
        // the user allows storage in the permission dialog
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // A result of 0 is PackageManager.PERMISSION_GRANTED.
        home.onRequestPermissionsResult(10, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});
        // Advances the paused looper's clock, so tasks posted with delays of up to six seconds run
        // before the screen is drawn.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(6));

        View screen = home.getWindow().getDecorView();
        // The decor view's laid-out size; a zero width or height would make createBitmap throw.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // A path relative to the working directory, so the target folder must already exist or the
        // stream cannot open.
        File out = new File("target/home-screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Home screen written to " + out.getAbsolutePath());
    }
}
