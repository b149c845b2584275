/*
 * One static Context shared by the ad code's static helpers; it stays null until it is set.
 */
package com.auto.speed.clean.ads.external.config;

import android.content.Context;

/**
 * Holds the application context the ad code works with. AdInitializer.init sets it at app start,
 * before AdCacheService is first touched.
 */
public class AdConfig {
    public static Context context;
}
