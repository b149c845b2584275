/*
 * Turns each ad event into a name plus a map of strings, logs it, and forwards it to
 * MobclickAgent. Scene and source numbers are first mapped to readable names. The AdItem callbacks
 * only write to the log. The report and reportEvent methods, and the reports that take a scene
 * number, build maps and send them.
 */
package com.auto.speed.clean.ads.external.settings;

import com.auto.speed.clean.ads.external.config.AdConfig;
import com.auto.speed.clean.ads.internal.c.adcore.AdItem;
import com.auto.speed.clean.ads.internal.loader.AdLog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports ad events to Umeng (one event per kind, the scene and partner as values) and to the
 * "UmReport" log. report and reportEvent are the same call under two names. Events go to Umeng
 * only once AdConfig.context is set.
 */
public class AdEventReporter {
    private static final String TAG = "UmReport";

    /** The name of an ad slot as reports show it; "scene_N" for slots with no name. */
    public static String getSceneName(int scene) {
        switch (scene) {
            case 1: return "main_card";
            case 4: return "clean_result";
            case 7: return "lock_screen";
            case 8: return "apk_clean";
            case 9: return "unlock_result";
            case 10: return "splash";
            case 11: return "result_interstitial";
            case 12: return "app_manager";
            case 14: return "promo_interstitial";
            // Scenes without a name, such as 2, 3, 5, 6 or 13, fall through to "scene_N", so a new
            // slot still reports under a generic name.
            default: return "scene_" + scene;
        }
    }

    /** The partner of a source type: 1 in-house, 2/8/12 Facebook, 3/9/11/13 AdMob, 14 MoPub. */
    public static String getSourceName(int type) {
        switch (type) {
            case 1: return "inhouse";
            case 2: case 8: case 12: return "facebook";
            case 3: case 9: case 11: case 13: return "admob";
            case 14: return "mopub";
            // Unknown types become "type_N" rather than failing.
            default: return "type_" + type;
        }
    }

    private static void send(String event, Map<String, String> values) {
        AdLog.info(TAG, event + " " + values);
        // An event sent before AdInitializer.init is logged but dropped for Umeng; it is not
        // queued for later.
        if (AdConfig.context != null) {
            MobclickAgent.onEvent(AdConfig.context, event, values);
        }
    }

    /**
     * Builds the map that every scene-based report shares. Source is the partner name plus the
     * subtype, so type 9 with subType 3 gives "admob_3". Extra is left out when it is null.
     */
    private static void send(String event, int scene, int type, int subType, String extra) {
        Map<String, String> values = new HashMap<String, String>();
        values.put("scene", getSceneName(scene));
        values.put("source", getSourceName(type) + "_" + subType);
        if (extra != null) {
            values.put("extra", extra);
        }
        send(event, values);
    }

    public static void reportEvent(String event, String value) {
        Map<String, String> values = new HashMap<String, String>();
        values.put("value", value);
        send(event, values);
    }

    public static void reportEvent(String event, boolean value) {
        // The boolean is sent as the text "true" or "false" under the key "value".
        reportEvent(event, String.valueOf(value));
    }

    public static void report(String event) {
        // Sends an empty map, so the event carries no values.
        send(event, new HashMap<String, String>());
    }

    public static void report(String event, String value) {
        reportEvent(event, value);
    }

    public static void report(String event, boolean value) {
        reportEvent(event, value);
    }

    public static void onAdLoaded(AdItem item) {
        // The item callbacks only write the log; nothing reaches Umeng from them.
        AdLog.info(TAG, "loaded " + item.getSource());
    }

    public static void onAdLoadError(AdItem item, String tag) {
        AdLog.warn(TAG, "load failed " + item.getSource() + " " + tag);
    }

    public static void onAdClosed(AdItem item) {
        AdLog.info(TAG, "closed " + item.getSource());
    }

    public static void onAdImpression(AdItem item) {
        AdLog.info(TAG, "impression " + item.getSource());
    }

    public static void reportLoaded(int scene, int type, int subType) {
        send("ad_loaded", scene, type, subType, null);
    }

    public static void reportLoadError(int scene, int type, int subType, String tag) {
        send("ad_load_error", scene, type, subType, tag);
    }

    public static void reportClosed(int position, int type, int subType) {
        send("ad_closed", position, type, subType, null);
    }

    /** prevClickTime is 0 on an item's first impression. */
    public static void reportImpression(int position, int type, int subType, long prevClickTime) {
        // Any nonzero prevClickTime, including a negative one, is reported as "again".
        send("ad_impression", position, type, subType, prevClickTime == 0 ? "first" : "again");
    }

    public static void reportClicked(int position, int type, int subType) {
        send("ad_clicked", position, type, subType, null);
    }
}
