package com.auto.speed.clean.main;

import android.content.Context;

/**
 * The feature switches under the names Splash and Settings use; each delegates to
 * {@link AdSwitchHelper}. A mode is 0 (off), 1 (on) or 2 (the user's own setting).
 */
public class FeatureConfig {

    /** True when switch 2 (the desktop shortcut) is on. */
    public static boolean shouldEnsureShortcut(Context context) {
        return AdSwitchHelper.isSwitch2On(context);
    }

    /** True when switch 5 (the install/uninstall clean prompt) is on. */
    public static boolean isAppCleanOn(Context context) {
        return AdSwitchHelper.isSwitch5On(context);
    }

    public static int getChargeMode(Context context) {
        return AdSwitchHelper.getSwitch1Value(context);
    }

    public static int getShortcutMode(Context context) {
        return AdSwitchHelper.getSwitch2Value(context);
    }

    public static int getUnlockMode(Context context) {
        return AdSwitchHelper.getSwitch3Value(context);
    }

    public static int getNotificationMode(Context context) {
        return AdSwitchHelper.getSwitch4Value(context);
    }

    public static int getApkCleanMode(Context context) {
        return AdSwitchHelper.getSwitch5Value(context);
    }
}
