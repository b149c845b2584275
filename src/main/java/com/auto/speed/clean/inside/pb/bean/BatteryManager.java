package com.auto.speed.clean.inside.pb.bean;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;

/**
 * Follows the battery while the local service runs, and names the app that shows battery use, so
 * that app is never killed.
 */
public class BatteryManager {
    private static BatteryManager instance;
    private Context context;
    private BroadcastReceiver receiver;
    /** Last battery level in percent, -1 until the first broadcast. */
    public int level = -1;

    private BatteryManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized BatteryManager getInstance(Context context) {
        if (instance == null) {
            instance = new BatteryManager(context);
        }
        return instance;
    }

    /**
     * The package that handles the battery usage screen, or null when there is none.
     */
    public static String getBatteryPackage(Context context) {
        ResolveInfo info = context.getPackageManager().resolveActivity(new Intent(Intent.ACTION_POWER_USAGE_SUMMARY), 0);
        return info == null || info.activityInfo == null ? null : info.activityInfo.packageName;
    }

    /**
     * Starts following battery changes; a second call does nothing until stop.
     */
    public synchronized void start() {
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                int scale = intent.getIntExtra(android.os.BatteryManager.EXTRA_SCALE, 100);
                level = scale > 0 ? intent.getIntExtra(android.os.BatteryManager.EXTRA_LEVEL, 0) * 100 / scale : -1;
            }
        };
        context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    public synchronized void stop() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
