/*
 * Tests for the quick clean run after the device is unlocked (ACTION_USER_PRESENT) and from the
 * desktop shortcut. setUp installs a game, reports running services for it and for this app, sets
 * the unlock cap to mode 2 with the user's switch on, and creates AutoCleanSupportService. unlock
 * sends the broadcast and returns whatever activity started. cleanToFinish runs a clean screen,
 * checks that it finishes and hands off to SplashActivity with "from" and "to" extras, then runs
 * Splash and returns the finish screen's intent. The freed size expected by both finish screens is
 * the game's 3000 figure times 1024, formatted.
 */
package com.auto.speed.clean.without.unlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.text.format.Formatter;
import android.widget.TextView;

import com.auto.speed.clean.R;
import com.auto.speed.clean.ads.external.settings.AdSettings;
import com.auto.speed.clean.common.AutoCleanSupportService;
import com.auto.speed.clean.common.QuickFinishActivity;
import com.auto.speed.clean.inside.junk.JunkCleanTest;
import com.auto.speed.clean.main.ShortCutActivity;
import com.auto.speed.clean.main.SplashActivity;
import com.auto.speed.clean.without.lock.LockScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

import java.time.Duration;
import java.util.Arrays;

/** The quick clean after an unlock and from the desktop shortcut, to their finish screens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {JunkCleanTest.ProcessMemoryShadow.class})
public class UnlockCleanTest {

    private Application app;
    private ActivityManager am;
    private ServiceController<AutoCleanSupportService> service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 500, 500);
        JunkCleanTest.install(app, "com.example.game", "Game");
        // Two running services are reported: the game with 3000 and this app with 4000. The tests
        // expect only the game's figure to be counted.
        shadowOf(am).setServices(Arrays.asList(JunkCleanTest.running("com.example.game", 12, 3000),
                JunkCleanTest.running(app.getPackageName(), 14, 4000)));
        // The lock screen's static showing flag is cleared so state from another test cannot carry
        // over.
        LockScreen.isShowing = false;
        // Mode 2 over all hours, with the unlock switch on, lets an unlock start the clean.
        AdSettings.setUnlockClean(app, "2,0,24,1,1");
        AdSettings.setUnlockEnabled(app, true);
        service = Robolectric.buildService(AutoCleanSupportService.class).create();
    }

    @After
    public void tearDown() {
        service.destroy();
    }

    private Intent unlock(long waitMillis) {
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(waitMillis));
        // Returns null when the unlock started no activity within the wait.
        return shadowOf(app).getNextStartedActivity();
    }

    /** Runs the clean screen, then Splash, and returns the finish screen's intent. */
    private Intent cleanToFinish(Class<? extends Activity> clean, Intent intent, String finishName) {
        Activity screen = Robolectric.buildActivity(clean, intent).setup().get();
        // 1600 ms of looper time lets the clean screen finish its work and hand off.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertTrue(screen.isFinishing());
        Intent splash = shadowOf(screen).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        // Both the unlock clean and the shortcut report "desktop" as their source to Splash.
        assertEquals("desktop", splash.getStringExtra("from"));
        assertEquals(finishName, splash.getStringExtra("to"));
        Activity routed = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
        // Two seconds let Splash's delayed routing start the finish screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return shadowOf(routed).getNextStartedActivity();
    }

    @Test
    public void unlockCleansBackgroundAppsAndShowsTheFreedSize() {
        // 3.1 s of looper time passes before the clean screen's start is read.
        Intent open = unlock(3100);
        assertEquals(UnLockCleanActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("unlock", open.getStringExtra("from"));

        Intent finish = cleanToFinish(UnLockCleanActivity.class, open, UnLockFinishActivity.class.getSimpleName());
        // The game is stopped; this app's own process is neither stopped nor counted.
        assertEquals("com.example.game", shadowOf(am).getBackgroundPackage());
        // The expected text is 3000 × 1024 bytes, as formatted by Formatter.
        String size = Formatter.formatFileSize(app, 3000 * 1024);
        UnLockFinishActivity done = Robolectric.buildActivity(UnLockFinishActivity.class, finish).setup().get();
        assertEquals(size, ((TextView) done.findViewById(R.id.scan_junk_size)).getText().toString());
        // The unlock finish screen reports type 9; the shortcut's finish screen reports 6.
        assertEquals(9, done.getFinishType());
    }

    @Test
    public void shortcutRunsTheQuickCleanToItsOwnFinishScreen() {
        // The shortcut's custom action, limited to this package, must resolve to ShortCutActivity
        // through the manifest.
        Intent shortcut = new Intent("android.intent.action.home");
        shortcut.addCategory(Intent.CATEGORY_DEFAULT);
        shortcut.setPackage(app.getPackageName());
        ResolveInfo target = app.getPackageManager().resolveActivity(shortcut, 0);
        assertEquals(ShortCutActivity.class.getName(), target.activityInfo.name);

        Intent finish = cleanToFinish(ShortCutActivity.class, shortcut, QuickFinishActivity.class.getSimpleName());
        QuickFinishActivity done = Robolectric.buildActivity(QuickFinishActivity.class, finish).setup().get();
        assertEquals(Formatter.formatFileSize(app, 3000 * 1024),
                ((TextView) done.findViewById(R.id.scan_junk_size)).getText().toString());
        assertEquals(6, done.getFinishType());
    }

    @Test
    public void nextUnlockWaitsTheIntervalAndModeZeroNeverCleans() {
        // An interval of 600 is set, and the clean run just below begins it.
        AdSettings.setUnlockTime(app, 600);
        // An unlock clean has just run.
        Robolectric.buildActivity(UnLockCleanActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        // Starts from that run are dropped so the next check sees only what the unlock starts.
        shadowOf(app).clearNextStartedActivities();
        // Within the interval, an unlock starts nothing.
        assertNull(unlock(3100));

        // The stored last time is moved to -1, so the null that follows is put down to mode 0 and
        // not to the interval.
        AdSettings.setLastAdTime(app, -1);
        AdSettings.setUnlockClean(app, "0,0,24,1,1");
        assertNull(unlock(3100));
    }

    @Test
    public void aDelayShowsTheTipFirst() {
        // With a show time of 5, nothing starts within the usual 3.1 s; the clean screen comes
        // only after another 5 s of looper time.
        AdSettings.setUnlockShowTime(app, 5);
        assertNull(unlock(3100));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(UnLockCleanActivity.class.getName(), open.getComponent().getClassName());
    }
}
