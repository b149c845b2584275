package com.auto.speed.clean.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.auto.speed.clean.main.AutoCleanApplication;

/**
 * Registered by AutoCleanLocalService for package added and removed broadcasts. A package
 * change makes the last junk check stale, so the next package load starts from a fresh set.
 */
public class PackageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AutoCleanApplication app = AutoCleanApplication.getInstance();
        if (app != null) {
            app.setLastCheckTime(0L);
        }
    }
}
