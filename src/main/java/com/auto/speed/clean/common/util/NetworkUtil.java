/*
 * Shows the boost and clean red dots by comparing the clock with the last recorded run time.
 */
package com.auto.speed.clean.common.util;

import android.content.Context;

/**
 * The red-dot tips of the main and lock screens: a tip shows while its job has not run within
 * {@link #TIP_INTERVAL}.
 */
public class NetworkUtil {

    /** One hour, in milliseconds. */
    private static final long TIP_INTERVAL = 60 * 60 * 1000L;

    /** True when no boost was recorded (AppUtils.setBoostTime) within the last hour. */
    public static boolean shouldShowBoostTip(Context context) {
        // The test is strictly greater, so exactly one hour still hides the tip. If the stored
        // time is 0, the gap is the full clock value and the tip shows.
        return System.currentTimeMillis() - AppUtils.getBoostTime(context) > TIP_INTERVAL;
    }

    /** True when no junk clean was recorded (AppUtils.setJunkCleanTime) within the last hour. */
    public static boolean shouldShowCleanTip(Context context) {
        return System.currentTimeMillis() - AppUtils.getJunkCleanTime(context) > TIP_INTERVAL;
    }
}
