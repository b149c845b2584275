/*
 * Turns per-feature config strings from AdSettings into on/off answers. Each getter parses its
 * string with FrequencyCap and returns the raw mode. Each is...On method returns that mode when it
 * is 0 or 1, and otherwise falls back to the user's stored toggle. The raw getters stay public so
 * callers can single out mode 2 themselves; the result screen and tips dialog both do this.
 */
package com.auto.speed.clean.main;

import android.content.Context;

import com.auto.speed.clean.ads.external.config.AdSettings;
import com.auto.speed.clean.ads.internal.bean.FrequencyCap;

// Switch values: 0 = off, 1 = on, anything else follows the user's own setting.
public class AdSwitchHelper {

    /**
     * For example, mode 2 with boost charge enabled by the user gives true, while mode 0 gives
     * false even if the user enabled it.
     */
    public static boolean isBoostChargeSwitchOn(Context context) {
        int switchValue = getBoostChargeSwitchValue(context);
        if (switchValue == 0)return false;
        if (switchValue == 1)return  true;
        // The user's boolean is mapped onto the same 0/1 scale so the final comparison can be
        // shared with the forced cases.
        switchValue = AdSettings.isBoostChargeEnabled(context) ? 1 : 0;

        return 1 == switchValue;
    }

    public static int getBoostChargeSwitchValue(Context context) {
        String cap = AdSettings.getBoostChargeConfig(context);
        // Only the mode of the parsed cap is used here; no other FrequencyCap field is read.
        return new FrequencyCap(cap).mode;
    }

    public static boolean isShortcutSwitchOn(Context context) {
        int switchValue = getShortcutSwitchValue(context);
        if (switchValue == 0)return false;
        if (switchValue == 1)return  true;
        switchValue = AdSettings.isShortcutEnabled(context) ? 1 : 0;

        return 1 == switchValue;
    }

    public static int getShortcutSwitchValue(Context context) {
        String cap = AdSettings.getShortcutConfig(context);
        return new FrequencyCap(cap).mode;
    }

    /**
     * Unlike the other switches, unlock has no combined check here; callers pair this value with
     * AdSettings.isUnlockEnabled themselves.
     */
    public static int getUnlockSwitchValue(Context context) {
        String cap = AdSettings.getUnlockConfig(context);
        return new FrequencyCap(cap).mode;
    }

    public static boolean isNotificationSwitchOn(Context context) {
        int switchValue = getNotificationSwitchValue(context);
        if (switchValue == 0)return false;
        if (switchValue == 1)return true;
        switchValue = AdSettings.isNotificationToggleEnabled(context) ? 1 : 0;

        return 1 == switchValue;
    }

    public static int getNotificationSwitchValue(Context context) {
        String cap = AdSettings.getNotificationToggleConfig(context);
        return new FrequencyCap(cap).mode;
    }

    public static boolean isApkCleanSwitchOn(Context context) {
        int switchValue = getApkCleanSwitchValue(context);
        if (switchValue == 0)return false;
        if (switchValue == 1)return  true;
        switchValue = AdSettings.isApkCleanEnabled(context) ? 1 : 0;

        return 1 == switchValue;
    }

    public static int getApkCleanSwitchValue(Context context) {
        String cap = AdSettings.getApkCleanConfig(context);
        return new FrequencyCap(cap).mode;
    }

    /**
     * Any non-zero mode, including 2, counts as enabled, and the user's own setting is never
     * consulted.
     */
    public static boolean isPromoEnabled(Context context) {
        String cap = AdSettings.getPromotionConfig(context);
        return new FrequencyCap(cap).mode != 0;
    }

    /**
     * Reads an int mode directly rather than parsing a cap string, and only the exact value 1
     * turns the guide ad on.
     */
    public static boolean isGuideShown(Context context) {
        return AdSettings.getGuideAdMode(context) == 1;
    }
}
