/*
 * Checks AdItemCache's per-source trimming and expiry through addItem, getItems and hasUnused.
 * Items are FacebookBannerAd objects built by item(), and their click and show times are the only
 * inputs the rules are tested on. Each test builds its own cache, so no state carries between
 * them.
 */
package com.auto.speed.clean.ads.internal.c.adpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.auto.speed.clean.ads.internal.ad.impl.FacebookBannerAd;
import com.auto.speed.clean.ads.internal.c.adcore.AdItem;
import com.auto.speed.clean.ads.internal.c.adcore.AdSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The ad cache's rules: at most three items per source, shown ones dropped earliest first, and
 * expired banners dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class AdItemCacheTest {

    private static AdSource source(String id) {
        AdSource s = new AdSource();
        // Type and sub-type are the same for every source. The id is what sets sources a and b
        // apart here.
        s.setType(2);
        s.setSubType(1);
        s.setId(id);
        return s;
    }

    private static AdItem item(AdSource source, long clickTime, long showTime) {
        AdItem item = new FacebookBannerAd(source);
        // In these tests a non-zero click time marks an item as shown and zero as never shown.
        // showTime is the load time checked for expiry.
        item.setClickTime(clickTime);
        item.setShowTime(showTime);
        return item;
    }

    @Test
    public void trimsEachSourceToThreeDroppingEarliestShownFirst() {
        AdItemCache cache = new AdItemCache();
        AdSource a = source("a");
        AdItem unshown1 = item(a, 0, 0);
        AdItem unshown2 = item(a, 0, 0);
        AdItem shown30 = item(a, 30, 0);
        AdItem shown10 = item(a, 10, 0);
        AdItem shown20 = item(a, 20, 0);
        for (AdItem i : Arrays.asList(unshown1, unshown2, shown30, shown10, shown20)) {
            cache.addItem(i);
        }
        ArrayList<AdItem> left = cache.getItems(a);
        // Trace: five items, three of them shown (10, 20, 30). To get down to three, the two
        // earliest, 10 and 20, are dropped, leaving both unshown items and shown30.
        assertEquals(3, left.size());
        assertTrue(left.containsAll(Arrays.asList(unshown1, unshown2, shown30)));

        // Items never shown are never dropped, even past three.
        AdSource b = source("b");
        for (int i = 0; i < 5; i++) {
            cache.addItem(item(b, 0, 0));
        }
        assertEquals(5, cache.getItems(b).size());
    }

    @Test
    public void expiredBannerIsDroppedAndNoLongerCountsAsUnused() {
        AdItemCache cache = new AdItemCache();
        AdSource a = source("a");
        ArrayList<AdSource> sources = new ArrayList<AdSource>(Arrays.asList(a));
        long now = System.currentTimeMillis();

        // Two hours old, past the one-hour limit, so the item is gone right after adding and
        // hasUnused finds nothing for the source.
        cache.addItem(item(a, 0, now - 2 * 3600000L));
        assertTrue(cache.getItems(a).isEmpty());
        assertFalse(cache.hasUnused(sources));

        // Loaded within the hour, or with no show time, it stays.
        cache.addItem(item(a, 0, now - 1000));
        // A show time of zero counts as no time, not as very old, so this item is kept.
        cache.addItem(item(a, 0, 0));
        assertEquals(2, cache.getItems(a).size());
        assertTrue(cache.hasUnused(sources));
    }
}
