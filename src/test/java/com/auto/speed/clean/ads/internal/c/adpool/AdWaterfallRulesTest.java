/*
 * Drives AdManager.loadAds and pollAd on slot 5 against a two-row waterfall stored through
 * DaoGgcl, and checks which source type supplies the ad when the first source is barred. Each test
 * gets a fresh manager and a released database helper, and the rows carry tags unique to the test.
 */
package com.auto.speed.clean.ads.internal.c.adpool;

import static org.junit.Assert.assertEquals;
import static com.auto.speed.clean.ads.internal.service.AdCacheServiceTest.row;
import static com.auto.speed.clean.ads.internal.service.AdCacheServiceTest.waitFor;

import android.app.Application;

import com.auto.speed.clean.ads.internal.c.adcore.AdItem;
import com.auto.speed.clean.ads.internal.db.DaoGgcl;
import com.auto.speed.clean.ads.internal.db.OrmDBHelper;
import com.auto.speed.clean.ads.internal.renderer.AdRefreshTimer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * Sources that may not request now are passed over: Facebook while backing off after its
 * "too frequent" error, and a Facebook native within its 15 s cooldown after a load.
 */
@RunWith(RobolectricTestRunner.class)
public class AdWaterfallRulesTest {
    private Application app;
    private AdManager manager;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Releasing before the manager is built makes getHelper open the database for this test's
        // application instead of reusing an earlier one.
        OrmDBHelper.forceRelease();
        manager = new AdManager(app);
    }

    /** Slot 5: a Facebook native, then AdMob; ids of their own, as the item cache is shared. */
    private void waterfall(String name) {
        DaoGgcl dao = OrmDBHelper.getHelper(app).getGgclDao();
        // The row arguments are position, partner, style, tag and priority. Priority 1 puts
        // partner 2 first and priority 2 puts partner 3 second.
        dao.insert(row(5, 2, 3, "3000000000000005_" + name, 1));
        dao.insert(row(5, 3, 3, "ca-app-pub-rules/" + name, 2));
    }

    @After
    public void tearDown() {
        OrmDBHelper.forceRelease();
    }

    @Test
    public void facebookBackOffPassesToNextSource() throws Exception {
        waterfall("backoff");
        // Called before any load, so the first load already finds partner 2 barred and falls
        // through to type 3.
        AdRefreshTimer.markRefreshed(app);
        assertEquals(3, load().getSource().getType());
    }

    @Test
    public void nativeInCooldownAfterLoadPassesToNextSource() throws Exception {
        waterfall("cooldown");
        AdItem first = load();
        // Unbarred, the priority-1 source supplies the first ad, which is what the cooldown case
        // then builds on.
        assertEquals(2, first.getSource().getType());
        // Shown, the Facebook item leaves the cache; within 15 s its source may not load again.
        AdManager.recordImpression(first);
        AdItem second = load();
        assertEquals(3, second.getSource().getType());
    }

    private AdItem load() throws Exception {
        // loadAds starts the load, waitFor runs the main looper until pollAd sees an item, and
        // pollAd is then read again for the item to return.
        manager.loadAds(5);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return manager.pollAd(5) != null;
            }
        });
        return manager.pollAd(5);
    }
}
