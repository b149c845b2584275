/*
 * Shows long toasts on the application context and keeps the last one, so each new toast cancels
 * the one before it instead of queueing behind it.
 */
package com.auto.speed.clean.common.util;

import android.widget.Toast;

import com.auto.speed.clean.main.AutoCleanApplication;

public final class ToastUtils {
    /**
     * Holds the most recent toast so the next call can cancel it; it is null until the first call.
     */
    static Toast toast;

    public static void showToastResource(int resId){
        // Cancelling first makes rapid calls replace the message on screen rather than stack. Like
        // any Toast.makeText call, this needs a thread with a Looper, normally the main thread.
        if(toast != null){
            toast.cancel();
        }
        toast = Toast.makeText(AutoCleanApplication.appContext,resId, Toast.LENGTH_LONG);
        toast.show();
    }

    public static void showToastText(String text){
        if(toast != null){
            toast.cancel();
        }
        toast = Toast.makeText(AutoCleanApplication.appContext,text, Toast.LENGTH_LONG);
        toast.show();
    }
}
