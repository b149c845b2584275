/*
 * Tracks in SharedPreferences whether a 30-minute (1,800,000 ms) refresh period has passed. Both
 * methods are synchronized on the class.
 */
package com.auto.speed.clean.ads.internal.renderer;

import android.content.Context;
import android.content.SharedPreferences;

public class AdRefreshTimer {

    private final static long DATA_INVALID_PERIOD = 1800000L;

    private final static String PREFS_NAME = "fb_graes23mn";

    private final static String REFRESH_TIME = "fb_1002_hp_tm";

    public synchronized static boolean shouldRefresh(Context context) {
        boolean shouldRefresh = false;
        long currentTime = System.currentTimeMillis();
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        long refreshTime = sharedPreferences.getLong(REFRESH_TIME, -1L);
        // With no stored time, the default of -1 always counts as expired. After expiry the stored
        // time is reset to 0, so later calls keep returning true until markRefreshed writes the
        // current time.
        if (currentTime - refreshTime > DATA_INVALID_PERIOD) {
            shouldRefresh = true;
            sharedPreferences.edit().putLong(REFRESH_TIME, 0L).commit();
        }
        return shouldRefresh;
    }

    public synchronized static void markRefreshed(Context context) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putLong(REFRESH_TIME, System.currentTimeMillis()).commit();
    }
}
