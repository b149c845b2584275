/*
 * Runs the app-start sync against the server from SERVER and checks what it stores: the country
 * from the location fetch, the ad settings from the config, and the tab_ggcl rows. The test only
 * waits and reads. It polls for the country on background threads, advances the main looper past
 * the delayed config sync, then polls for the interval setting as the sign that the config is
 * applied. Singletons and the database helper are reset, so nothing from earlier test classes
 * leaks in.
 */
package com.auto.speed.clean.ads.internal.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.auto.speed.clean.ads.external.settings.AdSettings;
import com.auto.speed.clean.ads.internal.bean.LocationInfoBean;
import com.auto.speed.clean.ads.internal.db.DaoGgcl;
import com.auto.speed.clean.ads.internal.db.GgclBean;
import com.auto.speed.clean.ads.internal.db.OrmDBHelper;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import standin.StandInServerRule;

/**
 * Remote config and location sync as the app's start runs them, against the stand-in server
 * (stubs/standin) that the autoclean.server setting points at.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigSyncTest {
    /**
     * As a ClassRule, the server starts once before all tests in the class and stops after them.
     */
    @ClassRule
    public static final StandInServerRule SERVER = new StandInServerRule();

    @BeforeClass
    public static void resetSingletons() throws Exception {
        // Singletons left by earlier test classes would hold another test's application.
        for (Class<?> c : new Class<?>[] {InfoSyncer.class, LocationFetcher.class}) {
            // Reflection clears each class's private static field named instance. If either class
            // lacks a field of exactly that name, setup fails with NoSuchFieldException.
            java.lang.reflect.Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        OrmDBHelper.forceRelease();
    }

    @After
    public void releaseDb() {
        OrmDBHelper.forceRelease();
    }

    @Test
    public void appStartStoresServersCountryAndConfig() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // The application's start has begun the location fetch; the config sync follows 500 ms
        // later on the main looper and sends the country it finds.
        sleepUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The raw country is polled here, while getCountry is asserted later. US is what
                // the server returns for this run.
                return "US".equals(new LocationInfoBean(app).getRawCountry());
            }
        });
        // 600 ms of looper time covers the 500 ms delay of the config sync, which is posted only
        // after the country is stored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        sleepUntil(new Callable<Boolean>() {
            public Boolean call() {
                // An interval of 30 is taken as the marker that the whole config reply has been
                // applied.
                return AdSettings.getAdIntervalSeconds(app) == 30;
            }
        });

        assertEquals("US", new LocationInfoBean(app).getCountry());
        // The US config, not the one for other countries.
        assertEquals("1,8,22,1,1", AdSettings.getScreenCap(app));
        assertEquals("1,8,22,1,1", com.auto.speed.clean.ads.external.config.AdSettings.getBoostChargeConfig(app));
        assertEquals("0,0,24,1,1", com.auto.speed.clean.ads.external.config.AdSettings.getPromotionConfig(app));
        // Slot 1's interval is 30 s and slot 5's is 600 s, showing that intervals are stored per
        // slot.
        assertEquals(30, AdSettings.getIntervalSeconds(app, 1));
        assertEquals(600, AdSettings.getIntervalSeconds(app, 5));
        assertEquals(2, AdSettings.getClickArea(app, 1));
        assertEquals(1, AdSettings.getAdCacheSwitch(app));

        DaoGgcl dao = OrmDBHelper.getHelper(app).getGgclDao();
        List<GgclBean> rows = dao.getGgclListByPriority(10);
        // Slot 10 has two rows, read back in priority order: partner 14 before partner 3.
        assertEquals(2, rows.size());
        assertEquals(14, rows.get(0).partner);
        assertEquals(3, rows.get(1).partner);
        // getTag takes position, style and partner, in that order, as the calls below show.
        assertEquals("mopub-us-10", dao.getTag(10, 4, 14));
        // Position 1 with partner 12 and position 11 with partner 2 are separate rows.
        assertEquals("2000000000000002_1", dao.getTag(1, 3, 12));
        assertEquals("2000000000000002_11", dao.getTag(11, 3, 2));
    }

    /**
     * Polls cond for up to 10 s while background threads work; unlike AdCacheServiceTest.waitFor
     * it leaves the main looper alone, so the delayed config sync waits for the location.
     */
    private static void sleepUntil(Callable<Boolean> cond) throws Exception {
        // 200 rounds of 50 ms give the 10 s limit. The condition is checked once more after the
        // loop, so a success on the last round still passes.
        for (int i = 0; i < 200 && !cond.call(); i++) {
            Thread.sleep(50);
        }
        assertTrue("timed out", cond.call());
    }
}
