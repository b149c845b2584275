/*
 * Starts the app as the launcher does and prints each stage for someone running this class by
 * hand. The activity to start comes from the package manager's launch intent, and it is kept
 * waiting while the keyguard is locked. After unlocking, nextScreen runs the looper until the
 * splash routes to MainActivity, closing any full-screen ad on the way. MainActivity is then built
 * from that intent, and its storage dial and red dots are checked against the storage stats
 * registered first.
 */
package com.auto.speed.clean.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.auto.speed.clean.R;
import com.auto.speed.clean.ads.internal.bean.LocationInfoBean;
import com.auto.speed.clean.without.lock.overlay.OverlayPermission;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;

import java.time.Duration;

import standin.StandInServerRule;

/**
 * The app's start, as the launcher does it: the manifest's Application has run, the launcher
 * activity is built from the launcher intent, and the looper runs until it has routed. Prints
 * where it lands and what that screen shows (the README's start command runs this class).
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    /** The app's config and location requests go to the stand-in server (stubs/standin). */
    @ClassRule
    public static final StandInServerRule SERVER = new StandInServerRule();

    @After
    public void tearDown() {
        // The overlay prompt the main screen may show outlives the test.
        OverlayPermission.getInstance().dismissDialog();
    }

    @Test
    public void startsFromLauncherWaitsForUnlockAndShowsStorageDial() throws Exception {
        // Data partition: 1,000,000 blocks of 4096 bytes, 250,000 available: 75 % used.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000000, 250000, 250000);
        Application app = RuntimeEnvironment.getApplication();
        KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        shadowOf(keyguard).setKeyguardLocked(true);

        // The class comes from the manifest's launch intent, so the test follows whichever
        // activity the manifest marks as launcher rather than naming one.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Application: " + app.getClass().getName());
        System.out.println("Launcher: " + launcher.getName() + ", shows version "
                + ((TextView) splash.findViewById(R.id.app_version)).getText());

        // While the screen is locked the splash keeps waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // peekNextStartedActivity leaves the intent queued, so this check does not consume
        // anything nextScreen needs.
        assertNull(shadowOf(splash).peekNextStartedActivity());

        shadowOf(keyguard).setKeyguardLocked(false);
        Intent next = nextScreen(splash);
        System.out.println("Lands on: " + next.getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        String size = ((TextView) main.findViewById(R.id.main_storage_size)).getText().toString();
        String ratio = ((TextView) main.findViewById(R.id.tv_storage_ratio)).getText().toString();
        // The country is only printed; nothing is asserted about it.
        System.out.println("Country: " + new LocationInfoBean(app).getCountry());
        System.out.println("Main screen storage dial: used/total " + size + ", used " + ratio + " %");
        // The total of 1,000,000 × 4096 = 4,096,000,000 bytes shows as 4.10 GB, and the used
        // 750,000 × 4096 = 3,072,000,000 bytes shows as 3.07 GB. So sizes are divided by
        // 1,000,000,000 and rounded to two places, and 750,000 / 1,000,000 gives the ratio 75.
        assertEquals("3.07 GB/4.10 GB", size);
        assertEquals("75", ratio);
        // Never cleaned nor boosted: both red dots show.
        boolean boostTip = main.findViewById(R.id.boost_tip).getVisibility() == View.VISIBLE;
        boolean cleanTip = main.findViewById(R.id.clean_tip).getVisibility() == View.VISIBLE;
        System.out.println("Red dots: boost " + boostTip + ", clean " + cleanTip);
        assertTrue(boostTip && cleanTip);
    }

    /** Runs the looper until the splash starts its next screen, closing a splash ad on the way. */
    private static Intent nextScreen(Activity splash) {
        // Gives up after 30 steps of 500 ms, 15 simulated seconds in all.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Intent next = shadowOf(splash).getNextStartedActivity();
            if (next == null) {
                continue;
            }
            // && binds tighter than ||, so MainActivity is taken at once, while any other screen
            // counts only once the splash is finishing and its class name contains no ".ads."
            // part.
            if (next.getComponent().getClassName().equals(MainActivity.class.getName())
                    || splash.isFinishing() && !next.getComponent().getClassName().contains(".ads.")) {
                return next;
            }
            // A full-screen ad: the user closes it and the splash routes on.
            System.out.println("Shows ad: " + next.getComponent().getClassName());
            try {
                // The ad is built from its own intent, backed out and torn down, so the splash's
                // next start can be found on a later pass.
                ActivityController<? extends Activity> ad = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                        .setup();
                ad.get().onBackPressed();
                ad.pause().stop().destroy();
            } catch (ClassNotFoundException e) {
                // The started class must be on the test classpath; a missing one fails the test
                // rather than being skipped.
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("the splash never left");
    }
}
