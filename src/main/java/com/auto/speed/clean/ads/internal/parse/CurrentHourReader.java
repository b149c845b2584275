/*
 * Gives the hour of day from the system clock through AppUtils, for hour-window checks.
 */
package com.auto.speed.clean.ads.internal.parse;

import android.content.Context;

import com.auto.speed.clean.common.util.AppUtils;

/**
 * Reads the hour of day that the frequency caps' hour windows are checked against.
 */
public class CurrentHourReader {

    public static CurrentHourReader from(Context context) {
        // The context is not kept, so every reader returns the same hour.
        return new CurrentHourReader();
    }

    /** The current hour, 0 to 23, in the default time zone. */
    public int read() {
        return AppUtils.getHourFromMillis(System.currentTimeMillis());
    }
}
