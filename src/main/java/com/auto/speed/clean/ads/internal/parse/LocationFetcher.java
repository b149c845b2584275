/*
 * Single shared instance that fetches JSON from a fixed URL on a background thread. It stores the
 * raw text in the preference file "preference_file_config" under "location_info".
 */
package com.auto.speed.clean.ads.internal.parse;

import android.content.Context;

import com.auto.speed.clean.ads.internal.net.HttpFetcher;
import com.auto.speed.clean.common.util.AppUtils;
import com.auto.speed.clean.common.util.DeviceInfo;

public class LocationFetcher {

    private Context context;
    private static LocationFetcher instance = null;

    private LocationFetcher(Context context) {
        super();
        // Keeps the application context so the long-lived instance holds no Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * The Context is used only when the instance is first created.
     */
    public static synchronized LocationFetcher getInstance(Context context) {

        if (instance == null) {
            instance = new LocationFetcher(context);
        }
        return instance;
    }


    /**
     * Skipped when offline. A null or empty reply leaves the previously stored value in place, and
     * errors are silently ignored.
     */
    public void fetchLocation() {

        if (DeviceInfo.isNetworkConnected()) {
            new Thread() {
                @Override
                public void run() {
                    try {
                        String json = new HttpFetcher(context, "https://ipinfo.io/json", null).fetch();
                        if (json != null && json.length() > 0) {
                            AppUtils.putPreference(context, "preference_file_config", "location_info", json);
                        }
                    } catch (Exception e) {
                    }
                }
            }.start();
        }
    }
}
