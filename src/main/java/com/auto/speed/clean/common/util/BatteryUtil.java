package com.auto.speed.clean.common.util;

import android.content.Context;
import android.os.PowerManager;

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
        return isAc ? AC_CHARGE_MINUTES : USB_CHARGE_MINUTES;
    }

    /**
     * Minutes one percent lasts; power saving mode makes it last half as long again.
     */
    public static double getDrainTimePerPercent(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= 21 && pm != null && pm.isPowerSaveMode()) {
            return DRAIN_MINUTES * 1.5;
        }
        return DRAIN_MINUTES;
    }
}
