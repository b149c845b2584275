/*
 * Wraps one private SharedPreferences file in static getters and setters. Each setter commits
 * synchronously, so the value is written before the call returns. Only the ad mode is also cached,
 * in a static field that init, getAdMode and refresh fill. Only refresh updates that cache, so a
 * new value written to its key takes effect in this process only after refresh runs. Many public
 * readers are aliases for the same key under another feature's name. The count methods use
 * AdConfig.context instead of a parameter.
 */
package com.auto.speed.clean.ads.external.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.auto.speed.clean.ads.external.config.AdConfig;
import com.auto.speed.clean.ads.internal.bean.FrequencyCap;

/**
 * The one store for remote ad config, feature caps and the user's feature toggles. Every value
 * lives in the prefs file "preference_file_config"; each setting has one key, whatever name its
 * callers use for it. Caps are FrequencyCap strings "mode,startHour,endHour,1,1".
 */
public class AdSettings {
    /**
     * Every value depends on this file name; renaming it would start every setting again from its
     * default.
     */
    public static final String PREFS = "preference_file_config";

    /**
     * Cap of a feature with a user toggle while the server has sent none: mode 2, i.e. follow the
     * user's own toggle. Caps with no toggle (ifba, intercept) default to "", i.e. off.
     */
    public static final String DEFAULT_CAP = "2,0,24,1,1";

    /**
     * Key names are stored on disk, so changing one loses the saved value. The aliases depend on
     * sharing keys: getScreenCap, getFirstCap, getSecondCap and getPrimaryFrequencyCap all read
     * KEY_LOCK_CAP.
     */
    static final String KEY_LOCK_CAP = "ad_cap_lock";
    static final String KEY_RATE_CAP = "ad_cap_rate";
    static final String KEY_IFBA_CAP = "ad_cap_ifba";
    static final String KEY_NOTIFICATION_CAP = "ad_cap_notification";
    static final String KEY_QUICK_CAP = "ad_cap_quick";
    static final String KEY_UNLOCK_CAP = "ad_cap_unlock";
    static final String KEY_APK_CLEAN_CAP = "ad_cap_apk_clean";
    static final String KEY_INTERCEPT_CAP = "ad_cap_intercept";

    /**
     * KEY_CHARGE_ENABLED backs two writers here (setChargeEnabled, setLockScreenEnabled), three
     * readers (isChargeEnabled, isScreenAdEnabled, isClickAllowed) and the config subclass's
     * boost-charge pair.
     */
    static final String KEY_CHARGE_ENABLED = "ad_charge_enabled";
    static final String KEY_NOTIFICATION_ENABLED = "ad_notification_enabled";
    static final String KEY_SHORTCUT_ENABLED = "ad_shortcut_enabled";
    static final String KEY_UNLOCK_ENABLED = "ad_unlock_enabled";
    static final String KEY_APK_CLEAN_ENABLED = "ad_apk_clean_enabled";
    /**
     * Unlike the other toggles, this key counts as true when absent; see isBlockedByAds.
     */
    static final String KEY_LOCK_SCREEN_ADS = "ad_lock_screen_ads_enabled";

    /**
     * Null means the mode has not been read yet. The field is boxed so the null check can tell
     * "not read" apart from a stored 0. It is shared by every caller in the process.
     */
    private static Integer adMode;

    /**
     * Opens the file on every call. Every accessor goes through here, and the config subclass uses
     * it for a key this class has no getter for.
     */
    protected static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String getString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    private static void putString(Context context, String key, String value) {
        // commit writes before returning, so a read that follows in the same process sees the new
        // value.
        prefs(context).edit().putString(key, value).commit();
    }

    private static int getInt(Context context, String key, int def) {
        return prefs(context).getInt(key, def);
    }

    private static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).commit();
    }

    private static long getLong(Context context, String key, long def) {
        return prefs(context).getLong(key, def);
    }

    private static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).commit();
    }

    private static boolean getBoolean(Context context, String key, boolean def) {
        return prefs(context).getBoolean(key, def);
    }

    private static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).commit();
    }

    /** Called once in the main process; loads the cached ad mode. */
    public static void init(Context context, boolean reload) {
        // With reload false, a value cached earlier is kept, so a second init does not read the
        // file again; with reload true it always does.
        if (reload || adMode == null) {
            refresh(context);
        }
    }

    // ---- ad mode (server "isobf" / "apid") ----

    /** Reloads the cached ad mode; the Facebook loaders call it before reading getAdMode again. */
    public static void refresh(Context context) {
        // A missing key gives 0, so the cache holds 0 until a mode is stored.
        adMode = getInt(context, "ad_mode", 0);
    }

    public static int getAdMode(Context context) {
        // Loads on first use, so getAdMode works even if init never ran. After that it returns the
        // cached value without reading the file.
        if (adMode == null) {
            refresh(context);
        }
        return adMode;
    }

    /**
     * Writes only the file; getAdMode keeps returning the old cached mode until refresh runs.
     */
    public static void setObfuscated(Context context, int value) {
        putInt(context, "ad_mode", value);
    }

    /** Makes a value stored by setObfuscated take effect in this process. */
    public static void applyObfuscation(Context context) {
        refresh(context);
    }

    /** The Facebook app id whose placements may be loaded on the base context; "" when unset. */
    public static String getAppId(Context context) {
        return getString(context, "ad_app_id", "");
    }

    public static void setAppId(Context context, String value) {
        putString(context, "ad_app_id", value);
    }

    // ---- per-position values (server "it" list) ----

    /** Seconds between ads at the position; 0 or less means the caller's default. */
    public static long getIntervalSeconds(Context context, int position) {
        // Each position has its own key, so position 4 uses "ad_interval_4". With nothing stored
        // the result is 0, which callers treat as their own default.
        return getLong(context, "ad_interval_" + position, 0);
    }

    public static void setIntervalSeconds(Context context, int position, long seconds) {
        putLong(context, "ad_interval_" + position, seconds);
    }

    /** Which part of a native ad takes clicks: 1 the whole ad (default), 2 button and media, 3 button. */
    public static int getClickArea(Context context, int position) {
        // Defaults to 1, the whole ad, when nothing is stored for the position.
        return getInt(context, "ad_click_area_" + position, 1);
    }

    public static void setClickArea(Context context, int position, int clickArea) {
        putInt(context, "ad_click_area_" + position, clickArea);
    }

    /** Seconds an AdSlot waits after a show before it is ready again (server "cacti"); 0 = no wait. */
    public static long getCactiTime(Context context, int position) {
        // Each position has its own key, such as "ad_cacti_7"; with nothing stored the result is
        // 0.
        return getLong(context, "ad_cacti_" + position, 0);
    }

    public static void setCactiTime(Context context, int position, long value) {
        putLong(context, "ad_cacti_" + position, value);
    }

    // ---- impression counters sent back with the next config request ----

    /**
     * Counts one shown ad of the kind: 2 = Facebook, 3 = AdMob. The three count methods do nothing
     * (or read 0) until AdInitializer has set AdConfig.context, which the app's start sets after it
     * has begun the config sync.
     */
    public static void markShown(int type) {
        // Without a context there is no file to write to, so the impression is not counted at all.
        if (AdConfig.context == null) {
            return;
        }
        SharedPreferences sp = prefs(AdConfig.context);
        // Reads the current count (0 when absent) and commits that count plus one, so a stored 4
        // becomes 5. The key is "ad_count_" followed by the type.
        sp.edit().putInt("ad_count_" + type, sp.getInt("ad_count_" + type, 0) + 1).commit();
    }

    public static int getCount(int type) {
        return AdConfig.context == null ? 0 : prefs(AdConfig.context).getInt("ad_count_" + type, 0);
    }

    public static void resetCounts() {
        if (AdConfig.context != null) {
            // Removes only the Facebook (2) and AdMob (3) counters, in one commit, so a count kept
            // for any other type stays.
            prefs(AdConfig.context).edit().remove("ad_count_2").remove("ad_count_3").commit();
        }
    }

    // ---- values the server sends and gets back ----

    public static long getInstallTime(Context context) {
        return getLong(context, "ad_install_time", 0);
    }

    public static void setInstallTime(Context context, long value) {
        putLong(context, "ad_install_time", value);
    }

    /** The lock cap's mode, sent back to the server as "lte". */
    public static int getLockEnable(Context context) {
        // Parses the stored cap. With nothing stored, the string parsed is DEFAULT_CAP, whose mode
        // is 2.
        return new FrequencyCap(getScreenCap(context)).mode;
    }

    /** The ifba cap's mode, sent back as "ifba". */
    public static int getIfba(Context context) {
        // Reads the key directly because no getter here covers ifba; its default is "" rather than
        // DEFAULT_CAP.
        return new FrequencyCap(getString(context, KEY_IFBA_CAP, "")).mode;
    }

    /** The desktop-shortcut cap's mode, sent back as "dtsk". */
    public static int getShortcutEnable(Context context) {
        // Reads KEY_QUICK_CAP, so setQuick is the writer for this value.
        return new FrequencyCap(getShortcutCap(context)).mode;
    }

    // ---- remote caps: writers ----

    public static void setLock(Context context, String cap) {
        // Writes the cap that getScreenCap reads, along with its aliases getFirstCap,
        // getSecondCap, getPrimaryFrequencyCap and getLockEnable.
        putString(context, KEY_LOCK_CAP, cap);
    }

    public static void setRate(Context context, String cap) {
        putString(context, KEY_RATE_CAP, cap);
    }

    public static void setIfba(Context context, String cap) {
        putString(context, KEY_IFBA_CAP, cap);
    }

    public static void setNotification(Context context, String cap) {
        putString(context, KEY_NOTIFICATION_CAP, cap);
    }

    /**
     * The quick key holds the desktop-shortcut cap; getShortcutCap and getShortcutEnable read it.
     */
    public static void setQuick(Context context, String cap) {
        putString(context, KEY_QUICK_CAP, cap);
    }

    /**
     * getUnlockCap and getThirdCap read this back.
     */
    public static void setUnlockClean(Context context, String cap) {
        putString(context, KEY_UNLOCK_CAP, cap);
    }

    public static void setApkClean(Context context, String cap) {
        putString(context, KEY_APK_CLEAN_CAP, cap);
    }

    /**
     * getInterceptCap reads this; its default of "" keeps the feature off until a cap is written
     * here.
     */
    public static void setIntercept(Context context, String cap) {
        putString(context, KEY_INTERCEPT_CAP, cap);
    }

    // ---- remote caps: readers ----

    /** The charging lock screen cap (server "lte"). */
    public static String getScreenCap(Context context) {
        return getString(context, KEY_LOCK_CAP, DEFAULT_CAP);
    }

    /** The unlock-clean cap (server "ulk"). */
    public static String getUnlockCap(Context context) {
        return getString(context, KEY_UNLOCK_CAP, DEFAULT_CAP);
    }

    /** The install/uninstall clean cap (server "inuna"). */
    public static String getApkCleanCap(Context context) {
        return getString(context, KEY_APK_CLEAN_CAP, DEFAULT_CAP);
    }

    /**
     * Protected, so outside callers reach it through the config subclass's
     * getNotificationToggleConfig.
     */
    protected static String getNotificationCap(Context context) {
        return getString(context, KEY_NOTIFICATION_CAP, DEFAULT_CAP);
    }

    protected static String getShortcutCap(Context context) {
        return getString(context, KEY_QUICK_CAP, DEFAULT_CAP);
    }

    protected static String getInterceptCap(Context context) {
        return getString(context, KEY_INTERCEPT_CAP, "");
    }

    /** Slot 7's cap: the lock screen. */
    public static String getFirstCap(Context context) {
        return getScreenCap(context);
    }

    /** The lock screen's cap, which queues slot 7 in AdCacheService. */
    public static String getSecondCap(Context context) {
        return getScreenCap(context);
    }

    /** The unlock-clean cap, which queues slot 9 in AdCacheService. */
    public static String getThirdCap(Context context) {
        return getUnlockCap(context);
    }

    /** The lock screen's cap; the lock screen needs the overlay permission. */
    public static String getPrimaryFrequencyCap(Context context) {
        return getScreenCap(context);
    }

    /** The floating ("ifba") cap; a floating window needs the overlay permission too. */
    public static String getSecondaryFrequencyCap(Context context) {
        // Same key and default that getIfba reads.
        return getString(context, KEY_IFBA_CAP, "");
    }

    // ---- remote scalars ----

    /** 1 starts the AdCacheService preloader (server "cac"); 0 by default. */
    public static int getAdCacheSwitch(Context context) {
        return getInt(context, "ad_cac", 0);
    }

    public static void setAdCacheSwitch(Context context, int value) {
        putInt(context, "ad_cac", value);
    }

    /** Minimum seconds between two unlock ads (server "ulktime"). */
    public static int getAdIntervalSeconds(Context context) {
        // Returns 0 until setUnlockTime stores a value.
        return getInt(context, "ad_unlock_time", 0);
    }

    public static void setUnlockTime(Context context, int value) {
        putInt(context, "ad_unlock_time", value);
    }

    /** Seconds a tip shows before the unlock clean opens; below 1 it opens at once (server "ulkshowtime"). */
    public static int getFallbackDelaySeconds(Context context) {
        return getInt(context, "ad_unlock_show_time", 0);
    }

    public static void setUnlockShowTime(Context context, int value) {
        putInt(context, "ad_unlock_show_time", value);
    }

    public static void setLogoutTime(Context context, long value) {
        putLong(context, "ad_logout_time", value);
    }

    public static void setSnm(Context context, int value) {
        putInt(context, "ad_snm", value);
    }

    public static void setIsOut(Context context, int value) {
        putInt(context, "ad_is_out", value);
    }

    public static void setAppNo(Context context, String value) {
        putString(context, "ad_app_no", value);
    }

    public static void setAppOgn(Context context, String value) {
        putString(context, "ad_app_ogn", value);
    }

    public static void setAppVersionName(Context context, String value) {
        putString(context, "ad_app_version_name", value);
    }

    public static void setAppVersionCode(Context context, int value) {
        putInt(context, "ad_app_version_code", value);
    }

    public static void setAppAlert(Context context, String value) {
        putString(context, "ad_app_alert", value);
    }

    public static void setLockHitCount(Context context, int value) {
        putInt(context, "ad_lock_hit_count", value);
    }

    // ---- timestamps ----

    /** When an ad was last shown, in ms; -1 when never. */
    public static long getLastAdTime(Context context) {
        // The -1 default lets callers tell "never" apart from a real time, including 0.
        return getLong(context, "ad_last_time", -1);
    }

    public static void setLastAdTime(Context context, long time) {
        putLong(context, "ad_last_time", time);
    }

    /** A feature opened from the lock screen counts as the last ad shown. */
    public static void setLastLockLaunchTime(Context context, long time) {
        // Writes the same key as setLastAdTime, so a launch from the lock screen restarts any
        // interval measured from getLastAdTime.
        setLastAdTime(context, time);
    }

    public static long getFirstLaunchTime(Context context) {
        // Returns 0 until setFirstLaunchTime has run.
        return getLong(context, "ad_first_launch_time", 0);
    }

    public static void setFirstLaunchTime(Context context, long time) {
        putLong(context, "ad_first_launch_time", time);
    }

    // ---- user toggles (all off until the user or the tips dialog turns them on) ----

    /** The charging lock screen toggle. */
    public static boolean isChargeEnabled(Context context) {
        return getBoolean(context, KEY_CHARGE_ENABLED, false);
    }

    public static void setChargeEnabled(Context context, boolean enabled) {
        putBoolean(context, KEY_CHARGE_ENABLED, enabled);
    }

    /** Same toggle as isChargeEnabled. */
    public static boolean isScreenAdEnabled(Context context) {
        return isChargeEnabled(context);
    }

    /** The lock screen's own "disable" writes the charging lock screen toggle. */
    public static void setLockScreenEnabled(Context context, boolean enabled) {
        // So turning the lock screen off also turns off the charging toggle and what
        // isClickAllowed returns.
        setChargeEnabled(context, enabled);
    }

    /** The user's "click" toggle for the lock screen cap in mode 2: the same charging toggle. */
    public static boolean isClickAllowed(Context context) {
        return isChargeEnabled(context);
    }

    public static boolean isNotificationEnabled(Context context) {
        return getBoolean(context, KEY_NOTIFICATION_ENABLED, false);
    }

    public static void setNotificationEnabled(Context context, boolean enabled) {
        putBoolean(context, KEY_NOTIFICATION_ENABLED, enabled);
    }

    public static boolean isShortcutEnabled(Context context) {
        return getBoolean(context, KEY_SHORTCUT_ENABLED, false);
    }

    public static void setShortcutEnabled(Context context, boolean enabled) {
        putBoolean(context, KEY_SHORTCUT_ENABLED, enabled);
    }

    public static boolean isUnlockEnabled(Context context) {
        return getBoolean(context, KEY_UNLOCK_ENABLED, false);
    }

    public static void setUnlockEnabled(Context context, boolean enabled) {
        putBoolean(context, KEY_UNLOCK_ENABLED, enabled);
    }

    /** Same toggle as isUnlockEnabled. */
    public static boolean isUnlockAdEnabled(Context context) {
        return isUnlockEnabled(context);
    }

    /** The clean-after-install/uninstall toggle. */
    public static boolean isAppCleanEnabled(Context context) {
        // isAdEnabled and isAdAllowed read this too, so turning off app clean also hides the
        // app-clean ad dialog.
        return getBoolean(context, KEY_APK_CLEAN_ENABLED, false);
    }

    public static void setAppCleanEnabled(Context context, boolean enabled) {
        putBoolean(context, KEY_APK_CLEAN_ENABLED, enabled);
    }

    /** Same toggle as isAppCleanEnabled. */
    public static boolean isAdEnabled(Context context) {
        return isAppCleanEnabled(context);
    }

    /** Whether the app-clean screen shows its ad dialog: the same toggle as isAppCleanEnabled. */
    public static boolean isAdAllowed(Context context) {
        return isAppCleanEnabled(context);
    }

    /** Written from the keyguard state: false while the device has a secure lock. */
    public static void setLockScreenAdsEnabled(Context context, boolean enabled) {
        putBoolean(context, KEY_LOCK_SCREEN_ADS, enabled);
    }

    /** True while setLockScreenAdsEnabled(false) holds. */
    public static boolean isBlockedByAds(Context context) {
        // The key defaults to true, so nothing counts as blocked until
        // setLockScreenAdsEnabled(false) has run; the negation makes "blocked" the true case.
        return !getBoolean(context, KEY_LOCK_SCREEN_ADS, true);
    }

    /** Same as isBlockedByAds. */
    public static boolean isSuppressed(Context context) {
        return isBlockedByAds(context);
    }
}
