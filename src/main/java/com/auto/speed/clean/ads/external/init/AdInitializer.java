/*
 * Sets the shared ad context once per process. It stores the application context, so the static
 * field never holds on to an Activity.
 */
package com.auto.speed.clean.ads.external.init;

import android.content.Context;

import com.auto.speed.clean.ads.external.config.AdConfig;

/**
 * Ad start-up, run in every process from the Application.
 */
public class AdInitializer {

    /** Sets AdConfig.context to the application context; must run before AdCacheService loads. */
    public static void init(Context context) {
        AdConfig.context = context.getApplicationContext();
    }
}
