// Stand-in for Google Analytics' Tracker (com.google.android.gms.analytics). It keeps the
// current screen name and writes each hit, tagged with it, to the log instead of sending it.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

    private static final String TAG = "Tracker";

    private final String trackingId;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    /** These three options change nothing here: hits only go to the log. */
    public void enableAdvertisingIdCollection(boolean enabled) {
    }

    public void enableAutoActivityTracking(boolean enabled) {
    }

    public void enableExceptionReporting(boolean enabled) {
    }

    /** The screen name that later hits carry. */
    public void setScreenName(String name) {
        screenName = name;
    }

    /** Logs the hit with the tracker's id and current screen name. */
    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<String, String>(params);
        hit.put("tid", trackingId);
        if (screenName != null) {
            hit.put("cd", screenName);
        }
        Log.d(TAG, "hit " + hit);
    }
}
