/*
 * For each screen that shows an ad on start, checks that a ProgressDialog is up at once and stays
 * up through 1900 ms of main-looper time with no show-ad call logged. By 2000 ms exactly one such
 * call must be logged and the dialog must be gone. A second test leaves the Creation screen before
 * that delay and expects the dialog closed once the activity is destroyed.
 */
package com.dorneria.darwin.poster.maker;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Counts log lines under that tag whose message begins with the show-ad prefix. ShadowLog
     * keeps lines across screens, which is why the loop clears it at the top of each pass.
     */
    private static long startAppCalls() {
        return ShadowLog.getLogsForTag("AdStandIn").stream().filter(l -> l.msg.startsWith("StartAppAd.showAd")).count();
    }

    @Test
    public void loadingDialogClosesAndStartAppFollowsTheFailedInterstitial() {
        List<Class<? extends Activity>> screens = Arrays.asList(daniskaapps_Main.class, daniskaapps_Creation.class,
                daniskaapps_MyPoster.class, daniskaapps_Templates.class);
        for (Class<? extends Activity> screen : screens) {
            ShadowLog.clear();
            Robolectric.buildActivity(screen).setup();
            // Runs the work that setup posted to the main looper, so the loading dialog is the
            // latest one.
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(screen.getSimpleName(), dialog instanceof ProgressDialog && dialog.isShowing());

            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
            assertEquals(screen.getSimpleName(), 0, startAppCalls());
            assertTrue(dialog.isShowing());

            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertEquals(screen.getSimpleName(), 1, startAppCalls());
            assertFalse(screen.getSimpleName(), dialog.isShowing());
        }
    }

    @Test
    public void leavingWhileTheAdLoadsClosesTheDialog() {
        ActivityController<daniskaapps_Creation> creation = Robolectric.buildActivity(daniskaapps_Creation.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Nothing is idled here, so the back click and destroy happen while the delayed work is
        // still pending.
        creation.get().findViewById(R.id.backIcon).performClick();
        creation.pause().stop().destroy();
        assertFalse(dialog.isShowing());
    }
}
