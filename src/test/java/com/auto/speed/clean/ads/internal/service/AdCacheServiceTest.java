/*
 * Exercises AdCacheService end to end under Robolectric: ads placed into MainActivity's container,
 * the splash's full-screen ad and the return to MainActivity, the waterfall skipping a source with
 * no unit id, and the preload service's load loop. Each test replaces the static adManager and
 * releases the database helper, so slot state starts empty. row and waitFor are public static, and
 * AdWaterfallRulesTest imports them.
 */
package com.auto.speed.clean.ads.internal.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.auto.speed.clean.R;
import com.auto.speed.clean.ads.internal.act.InterstitialActivity;
import com.auto.speed.clean.ads.internal.c.adpool.AdManager;
import com.auto.speed.clean.ads.internal.db.DaoGgcl;
import com.auto.speed.clean.ads.internal.db.GgclBean;
import com.auto.speed.clean.ads.internal.db.OrmDBHelper;
import com.auto.speed.clean.main.MainActivity;
import com.auto.speed.clean.main.SplashActivity;
import com.google.android.gms.ads.NativeExpressAdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowStatFs;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Ads as the screens ask for them: shown in a container, shown full screen, and the waterfall
 * moving past a source it can't use. The built-in waterfall serves slots with no tab_ggcl rows;
 * the others use rows of their own, as the config sync stores them.
 */
@RunWith(RobolectricTestRunner.class)
public class AdCacheServiceTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The static manager and database helper may hold an earlier test's application.
        AdCacheService.adManager = new AdManager(app);
        OrmDBHelper.forceRelease();
        // 1,000,000 blocks with 250,000 free and available, so code reading the data directory's
        // size sees a quarter of it free.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000000, 250000, 250000);
    }

    @After
    public void tearDown() {
        OrmDBHelper.forceRelease();
    }

    @Test
    public void mainScreenShowsSlotOneAdInItsContainer() throws Exception {
        // setup() runs create, start, resume and visible, so the screen has already asked for its
        // ad before the wait begins.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ViewGroup container = (ViewGroup) main.findViewById(R.id.advertisement);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return adTitle(container) != null;
            }
        });
        // An ad from slot 1's waterfall (whichever source had one): its ids end in "103".
        assertTrue(adTitle(container), adTitle(container).matches("Ad .*103"));
    }

    @Test
    public void launchShowsSplashAdFullScreenAndGoesOnToMainWhenClosed() throws Exception {
        // A Facebook native at the splash slot shows full screen.
        OrmDBHelper.getHelper(app).getGgclDao().insert(row(10, 2, 3, "4000000000000010_splash", 1));
        KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        // A locked keyguard holds the splash at its wait, so the ad loads but is not shown yet.
        shadowOf(keyguard).setKeyguardLocked(true);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // The splash has asked for slot 10; it waits for the unlocked screen.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return AdCacheService.getAdManager().pollAd(10) != null;
            }
        });
        shadowOf(keyguard).setKeyguardLocked(false);
        // Two seconds of main-looper time let the splash see the unlocked screen and start the ad
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(InterstitialActivity.class.getName(), shown.getComponent().getClassName());
        ActivityController<InterstitialActivity> screen =
                Robolectric.buildActivity(InterstitialActivity.class, shown).setup();
        assertEquals("Ad 4000000000000010_splash",
                ((TextView) screen.get().findViewById(R.id.nativeAdTitle)).getText().toString());
        // Nothing is started from the splash while the ad screen is up; MainActivity must wait
        // until it closes.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        // A rotation re-creates the screen: the ad stays and the splash still waits.
        screen.recreate();
        assertNotNull(screen.get().findViewById(R.id.nativeAdTitle));
        assertNull(shadowOf(splash).peekNextStartedActivity());

        screen.get().findViewById(R.id.close).performClick();
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
        // Only after the ad screen is destroyed is MainActivity expected from the splash.
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The listener fired once: a later full-screen ad screen with nothing pending adds nothing.
        Robolectric.buildActivity(InterstitialActivity.class).create().destroy();
        assertNull(shadowOf(splash).peekNextStartedActivity());
    }

    @Test
    public void sourceWithoutUnitIdIsSkippedAndSlotWithoutSourceShowsNothing() throws Exception {
        DaoGgcl dao = OrmDBHelper.getHelper(app).getGgclDao();
        // MoPub interstitial at the result slot has no id, stored or built in.
        dao.insert(row(4, 14, 4, "", 1));
        dao.insert(row(4, 3, 3, "ca-app-pub-test/4", 2));

        AdCacheService.requestAd(4);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return AdCacheService.getAdManager().pollAd(4) != null;
            }
        });
        // Type 3, from the priority-2 row, supplied the ad.
        assertEquals(3, AdCacheService.getAdManager().pollAd(4).getSource().getType());
        FrameLayout host = new FrameLayout(app);
        AdCacheService.showAdInView(4, host);
        // showAdInView puts a NativeExpressAdView somewhere in the host's tree, which the
        // recursive search finds at any depth.
        assertNotNull(findExpressView(host));

        // Slot 20 has no waterfall: no ad, and the caller goes on at once.
        final int[] dismissed = {0};
        // For slot 20, tryShowAd returns false at once. Even after two more seconds of looper
        // time, the listener has never been called.
        assertFalse(AdCacheService.tryShowAd(20, app, new AdManager.OnAdClickListener() {
            public void onClick() {
                dismissed[0]++;
            }
        }));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, dismissed[0]);
    }

    @Test
    public void preloadServiceCreatedAgainRunsOneLoadLoop() {
        final List<Integer> loads = new ArrayList<Integer>();
        // This AdManager only records which slots were asked for, so no real loading happens.
        AdCacheService.adManager = new AdManager(app) {
            @Override
            public void loadAds(int scene) {
                loads.add(scene);
            }
        };
        // The system stops the service and later creates it again.
        Robolectric.buildService(AdCacheService.class).create().destroy();
        loads.clear();
        ServiceController<AdCacheService> service = Robolectric.buildService(AdCacheService.class).create();
        // The new service's requests and one pass of one loop: each slot loads once.
        assertTrue(loads.contains(1) && loads.contains(10));
        // Equal sizes mean no slot appears twice, so exactly one loop pass ran after the second
        // create.
        assertEquals(new HashSet<Integer>(loads).size(), loads.size());
        service.destroy();
    }

    /** A tab_ggcl row as the config sync stores it. */
    public static GgclBean row(int position, int partner, int style, String tag, int priority) {
        GgclBean bean = new GgclBean(position, partner, style);
        // The key joins position, partner and style with underscores, so row(10, 2, 3, ...) gets
        // the key 10_2_3.
        bean.key = position + "_" + partner + "_" + style;
        bean.tag = tag;
        bean.priority = priority;
        return bean;
    }

    private static View findExpressView(View v) {
        if (v instanceof NativeExpressAdView) {
            return v;
        }
        // Depth-first: children are searched in order and the first match is returned. For a view
        // that is not a ViewGroup, the loop ends at once.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = findExpressView(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The stand-in ads' title ("Ad <unit id>") shown under v, or null. */
    private static String adTitle(View v) {
        // Matches any TextView whose text starts with "Ad" followed by a space.
        if (v instanceof TextView && ((TextView) v).getText().toString().startsWith("Ad ")) {
            return ((TextView) v).getText().toString();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String found = adTitle(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Runs the main looper (100 ms a step) and lets background threads work, up to about 10 s,
     * until cond holds.
     */
    public static void waitFor(Callable<Boolean> cond) throws Exception {
        // Up to 500 steps of 100 ms looper time plus 20 ms of real sleep. The real sleep lets
        // background threads post results, which the next step delivers.
        for (int i = 0; i < 500 && !cond.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // The condition is checked once more after the loop, so a success on the last step still
        // passes.
        assertTrue("timed out", cond.call());
    }
}
