/*
 * Gives feature-named aliases over the settings store. Every method except getGuideAdMode hands
 * off to a parent method, so it gets the parent's key and default. A change made through one name
 * is therefore seen by every other reader of that key.
 */
package com.auto.speed.clean.ads.external.config;

import android.content.Context;

/**
 * The settings store under the names the tips dialog, the switch helper and the result screens
 * use. Each name here reads and writes the same key as its twin in the settings package.
 */
public class AdSettings extends com.auto.speed.clean.ads.external.settings.AdSettings {

    /** Same toggle as isChargeEnabled (the charging lock screen). */
    public static boolean isBoostChargeEnabled(Context context) {
        return isChargeEnabled(context);
    }

    /**
     * Writes the same key that isScreenAdEnabled and isClickAllowed read, so this switch also
     * turns those on or off.
     */
    public static void setBoostChargeEnabled(Context context, boolean enabled) {
        setChargeEnabled(context, enabled);
    }

    /** Same toggle as isNotificationEnabled. */
    public static boolean isNotificationToggleEnabled(Context context) {
        return isNotificationEnabled(context);
    }

    public static void setNotificationToggleEnabled(Context context, boolean enabled) {
        setNotificationEnabled(context, enabled);
    }

    /** Same toggle as isAppCleanEnabled. */
    public static boolean isApkCleanEnabled(Context context) {
        return isAppCleanEnabled(context);
    }

    public static void setApkCleanEnabled(Context context, boolean enabled) {
        setAppCleanEnabled(context, enabled);
    }

    /** The lock cap (server "lte"), as getScreenCap. */
    public static String getBoostChargeConfig(Context context) {
        // getScreenCap falls back to DEFAULT_CAP, so with nothing stored this returns
        // "2,0,24,1,1", which follows the user's toggle.
        return getScreenCap(context);
    }

    /** The desktop shortcut cap (server "dtsk"). */
    public static String getShortcutConfig(Context context) {
        return getShortcutCap(context);
    }

    /** The unlock clean cap (server "ulk"), as getUnlockCap. */
    public static String getUnlockConfig(Context context) {
        return getUnlockCap(context);
    }

    /** The notification bar cap (server "inba"). */
    public static String getNotificationToggleConfig(Context context) {
        return getNotificationCap(context);
    }

    /** The install/uninstall clean cap (server "inuna"), as getApkCleanCap. */
    public static String getApkCleanConfig(Context context) {
        return getApkCleanCap(context);
    }

    /** The exit/promo interstitial cap (server "intesc"). */
    public static String getPromotionConfig(Context context) {
        // Unlike the other caps, getInterceptCap defaults to "", so this feature stays off until a
        // cap is stored.
        return getInterceptCap(context);
    }

    /** 1 shows the result interstitial on every result screen; no server value sets it, default 0. */
    public static int getGuideAdMode(Context context) {
        // Reads the prefs file directly through the parent's prefs, because the parent has no
        // getter for this key; a missing key gives 0.
        return prefs(context).getInt("ad_guide_mode", 0);
    }
}
