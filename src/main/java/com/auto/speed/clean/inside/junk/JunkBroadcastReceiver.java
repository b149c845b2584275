/*
 * Broadcast receiver whose onReceive does nothing, so every delivered intent is ignored.
 */
package com.auto.speed.clean.inside.junk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class JunkBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }

}
