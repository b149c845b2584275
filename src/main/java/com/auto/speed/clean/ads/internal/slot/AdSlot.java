/*
 * Limits how often one ad slot may show by remembering the time of its last allowed show.
 */
package com.auto.speed.clean.ads.internal.slot;

import android.content.Context;

import com.auto.speed.clean.ads.external.settings.AdSettings;

/**
 * Show state of one ad slot, kept by AdCacheService until releaseAd. The slot's gap (server
 * "cacti", seconds, 0 = none) is read when the slot is created.
 */
public class AdSlot {
    private final long gapMs;
    private long lastReadyTime;

    public AdSlot(Context context, int slot) {
        // Seconds become milliseconds. A gap of 0 makes every call true.
        gapMs = AdSettings.getCactiTime(context, slot) * 1000;
    }

    /**
     * True on the first call, then again only once the gap has passed since the last true; each
     * true counts as a show.
     */
    public boolean isReady() {
        long now = System.currentTimeMillis();
        // A lastReadyTime of 0 means no show yet. With a 30 s gap, a call 10 s after the last true
        // is refused and the stored time is kept.
        if (lastReadyTime != 0 && now - lastReadyTime < gapMs) {
            return false;
        }
        lastReadyTime = now;
        return true;
    }
}
