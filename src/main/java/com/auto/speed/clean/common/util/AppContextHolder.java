/*
 * Keeps one process-wide Context and a LocationInfoBean built from it; each call to init replaces
 * both.
 */
package com.auto.speed.clean.common.util;

import android.content.Context;

import com.auto.speed.clean.ads.internal.bean.LocationInfoBean;

public class AppContextHolder {
    private static Context context;
    private static LocationInfoBean locationInfo;

    public static void init(Context context) {
        AppContextHolder.context = context;
        locationInfo = new LocationInfoBean(context);
    }

}
