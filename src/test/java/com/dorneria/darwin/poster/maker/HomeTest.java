/*
 * Checks how the home screen handles storage permission. When both storage permissions are granted
 * before setup, the screen creates a savedImages folder under external storage and stores its path
 * in a static field. When the request it makes at setup is answered with denials, the activity
 * finishes.
 */
package com.dorneria.darwin.poster.maker;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void grantedStorageCreatesSavedImagesFolder() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before setup, so the screen already holds both permissions when it starts.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Robolectric.buildActivity(daniskaapps_Main.class).setup();

        // The expected folder is "_" plus the app name, with savedImages below it, under external
        // storage.
        File folder = new File(Environment.getExternalStorageDirectory(), "_" + app.getString(R.string.app_name) + "/savedImages");
        assertTrue(folder.isDirectory());
        assertEquals(folder.getPath(), daniskaapps_Main.savedImagesPath);
    }

    @Test
    public void deniedStorageClosesTheApp() {
        daniskaapps_Main home = Robolectric.buildActivity(daniskaapps_Main.class).setup().get();
        // Reuses the request the screen made at setup, so the result carries its own request code
        // and permissions.
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();

        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        // Denial alone, with no other action, must finish the screen.
        assertTrue(home.isFinishing());
    }
}
