/*
 * Static facade in which each method passes the context to one AdSwitchHelper call and returns the
 * result unchanged. The stored switch values and their defaults are therefore all read in
 * AdSwitchHelper. The mode getters return the raw value; the two boolean methods report only
 * whether a switch is on.
 */
package com.auto.speed.clean.main;

import android.content.Context;

/**
 * The feature switches under the names Splash and Settings use; each delegates to
 * {@link AdSwitchHelper}. A mode is 0 (off), 1 (on) or 2 (the user's own setting).
 */
public class FeatureConfig {

    /** True when the desktop shortcut switch is on. */
    public static boolean shouldEnsureShortcut(Context context) {
        return AdSwitchHelper.isShortcutSwitchOn(context);
    }

    /** True when the install/uninstall clean prompt's switch is on. */
    public static boolean isAppCleanOn(Context context) {
        return AdSwitchHelper.isApkCleanSwitchOn(context);
    }

    public static int getChargeMode(Context context) {
        return AdSwitchHelper.getBoostChargeSwitchValue(context);
    }

    public static int getShortcutMode(Context context) {
        return AdSwitchHelper.getShortcutSwitchValue(context);
    }

    public static int getUnlockMode(Context context) {
        return AdSwitchHelper.getUnlockSwitchValue(context);
    }

    public static int getNotificationMode(Context context) {
        return AdSwitchHelper.getNotificationSwitchValue(context);
    }

    public static int getApkCleanMode(Context context) {
        return AdSwitchHelper.getApkCleanSwitchValue(context);
    }
}
