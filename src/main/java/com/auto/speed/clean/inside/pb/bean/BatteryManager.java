/*
 * Keeps a lazily created singleton whose start and stop have empty bodies. It also has a static
 * lookup of the package that answers the system's power usage summary intent.
 */
package com.auto.speed.clean.inside.pb.bean;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

/**
 * Names the app that shows battery use, so that app is never killed. The local service starts
 * and stops it; nothing in the app reads the battery state, so there is nothing to follow.
 */
public class BatteryManager {
    private static BatteryManager instance;

    public static synchronized BatteryManager getInstance(Context context) {
        if (instance == null) {
            instance = new BatteryManager();
        }
        return instance;
    }

    /**
     * The package that handles the battery usage screen, or null when there is none.
     */
    public static String getBatteryPackage(Context context) {
        // If no activity resolves the intent, resolveActivity returns null, and this method
        // returns null too.
        ResolveInfo info = context.getPackageManager().resolveActivity(new Intent(Intent.ACTION_POWER_USAGE_SUMMARY), 0);
        return info == null || info.activityInfo == null ? null : info.activityInfo.packageName;
    }

    public void start() {
    }

    public void stop() {
    }
}
