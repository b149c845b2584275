/*
 * Converts fractional minutes to whole hours and minutes for display.
 */
package com.auto.speed.clean.common.util;

/**
 * Splits a duration for display.
 */
public class DurationUtil {

    /**
     * Rounds the minutes to a whole number and returns {hours, minutes}: 85.4 gives {1, 25}.
     */
    public static long[] toHoursAndMinutes(double minutes) {
        long total = Math.round(minutes);
        // A negative input gives negative parts: -5.0 gives {0, -5}.
        return new long[]{total / 60, total % 60};
    }
}
