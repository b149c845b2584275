/*
 * Tests for the cleanup prompt raised by the package added and removed broadcasts. packageEvent
 * finds the receiver the manifest declares for the event and calls it directly. It then advances
 * the main looper past the receiver's delayed start and returns the started AppCleanActivity
 * intent, or null when none was started. open builds that screen, which shows the dialog whose
 * text prompt reads. The first field of the apk-clean cap string, together with the user's switch,
 * decides whether a prompt appears at all.
 */
package com.auto.speed.clean.without.apkclean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.auto.speed.clean.R;
import com.auto.speed.clean.ads.external.settings.AdSettings;
import com.auto.speed.clean.inside.junk.JunkCleanTest;
import com.auto.speed.clean.main.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;

import java.time.Duration;
import java.util.List;

/** The prompt after an app is installed or removed, from the package broadcast. */
@RunWith(RobolectricTestRunner.class)
public class AppCleanTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The data directory reports 1000 blocks with 500 free and 500 available for any storage
        // query the screens make.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 500, 500);
        // The receiver's background task runs on the calling thread, so no test waits for it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Delivers the package broadcast to the receiver the manifest names for it (Robolectric's own
     * delivery drops the filter's data scheme); returns the screen it opens, or null.
     */
    private Intent packageEvent(String action, String pkg) throws Exception {
        // The package travels in a "package:" URI, the form the manifest filter's data scheme
        // matches.
        Intent event = new Intent(action, Uri.parse("package:" + pkg));
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(event, 0);
        // Exactly one receiver must be declared for the event; none or several fail the test here.
        assertEquals(1, receivers.size());
        // The receiver is built by reflection from the resolved class name, which needs a public
        // no-argument constructor.
        BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name)
                .newInstance();
        receiver.onReceive(app, event);
        // The label lookup (run in place, see setUp) posts the start 200 ms on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent next = shadowOf(app).getNextStartedActivity();
        // Any activity started must be the prompt screen; some other screen would fail here, not
        // in the caller.
        assertTrue(next == null || AppCleanActivity.class.getName().equals(next.getComponent().getClassName()));
        return next;
    }

    private static AppCleanActivity open(Intent open) {
        // setup() runs the activity through create, start and resume, and the prompt dialog is
        // shown within that.
        return Robolectric.buildActivity(AppCleanActivity.class, open).setup().get();
    }

    private static String prompt() {
        // The text comes from the latest dialog shown, so it has to be called right after the
        // screen that raised it.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_below)).getText().toString();
    }

    @Test
    public void installAndRemovePromptThenCancelOrClean() throws Exception {
        // Mode 1: on wherever there is a network, whatever the user's switch.
        AdSettings.setApkClean(app, "1,0,24,1,1");
        JunkCleanTest.install(app, "com.example.game", "Game");
        // The added event for an installed package with label "Game" must produce the prompt with
        // that label in it.
        AppCleanActivity screen = open(packageEvent(Intent.ACTION_PACKAGE_ADDED, "com.example.game"));
        assertEquals("App Game was installed. Clean the leftover installer files?", prompt());

        // Cancel closes the screen.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_cancle).performClick();
        assertFalse(dialog.isShowing());
        // Cancel both dismisses the dialog and finishes the whole screen, not only the dialog.
        assertTrue(screen.isFinishing());

        // The removal names the app by the label kept at its install; clean goes on to the finish screen.
        shadowOf(app.getPackageManager()).removePackage("com.example.game");
        open(packageEvent(Intent.ACTION_PACKAGE_REMOVED, "com.example.game"));
        assertEquals("App Game was uninstalled. Clean the files it left behind?", prompt());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_clean).performClick();
        // Clean does not open the finish screen itself; it goes through SplashActivity, which
        // routes on.
        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        SplashActivity routed = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
        // Two seconds of looper time let Splash's delayed routing run before its next started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(AppCleanFinishActivity.class.getName(),
                shadowOf(routed).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void capModes() throws Exception {
        JunkCleanTest.install(app, "com.example.game", "Game");
        // Mode 0 stays off even with the user's switch on, so no prompt screen is started and
        // packageEvent returns null.
        AdSettings.setApkClean(app, "0,0,24,1,1");
        AdSettings.setAppCleanEnabled(app, true);
        assertNull(packageEvent(Intent.ACTION_PACKAGE_ADDED, "com.example.game"));

        // Mode 2 follows the user's switch.
        AdSettings.setApkClean(app, "2,0,24,1,1");
        AdSettings.setAppCleanEnabled(app, false);
        // In mode 2 with the switch off there is no prompt; turning the switch on is the only
        // change before the next call, and that brings the prompt back.
        assertNull(packageEvent(Intent.ACTION_PACKAGE_ADDED, "com.example.game"));
        AdSettings.setAppCleanEnabled(app, true);
        assertTrue(packageEvent(Intent.ACTION_PACKAGE_ADDED, "com.example.game") != null);
    }
}
