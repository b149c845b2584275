/*
 * Thin wrappers that send messages to the Android log at info and warning levels.
 */
package com.auto.speed.clean.ads.internal.loader;

import android.util.Log;

public class AdLog {
    public static void info(String log_tag, String msg) {
        Log.i(log_tag, msg);
    }

    public static void warn(String log_tag, String msg) {
        Log.w(log_tag, msg);
    }
}
