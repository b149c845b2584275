/*
 * Supplies fixed minutes-per-percent rates for time-left estimates; no battery readings are taken.
 */
package com.auto.speed.clean.common.util;

import android.content.Context;

/**
 * Typical battery rates, in minutes per percent, for the lock screen's time-left line.
 */
public class BatteryUtil {

    /** A wall charger fills about one percent in 1.2 minutes (a full charge in 2 hours). */
    private static final double AC_CHARGE_MINUTES = 1.2;
    /** USB and wireless fill about one percent in 3 minutes (a full charge in 5 hours). */
    private static final double USB_CHARGE_MINUTES = 3.0;
    /** In use, one percent lasts about 6 minutes (a full battery in 10 hours). */
    private static final double DRAIN_MINUTES = 6.0;

    /**
     * Minutes to charge one percent: isAc for a wall charger, false for USB or wireless.
     */
    public static double getChargeTimePerPercent(boolean isAc) {
        // Example: at 40% on USB, 60 percent to go times 3.0 gives 180 minutes.
        return isAc ? AC_CHARGE_MINUTES : USB_CHARGE_MINUTES;
    }

    /**
     * Minutes one percent lasts in use.
     */
    public static double getDrainTimePerPercent(Context context) {
        // The context is unused, so every device gets the same rate.
        return DRAIN_MINUTES;
    }
}
