package com.auto.speed.clean.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.auto.speed.clean.main.AutoCleanApplication;

public class BootReceiver extends BroadcastReceiver {
    public BootReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // launchSource becomes 3 for BootActions.ACTION and 2 for any other action. The support
        // service is started in both cases.
        if (intent.getAction().equals(BootActions.ACTION)) {
            AutoCleanApplication.launchSource = 3;
        } else {
            AutoCleanApplication.launchSource = 2;
        }

        context.startService(new Intent(context, AutoCleanSupportService.class));
    }
}
