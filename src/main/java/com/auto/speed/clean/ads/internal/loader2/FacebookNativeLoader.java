/*
 * Loads a Facebook native ad after the same AdRefreshTimer gate, prefix check and Umeng request
 * event used for the other Facebook loaders here. On success the loaded NativeAd goes into a
 * DefaultLoaderAd before the load listener is told. Errors and clicks are reported to
 * AdEventReporter, and code 1002 also marks the refresh timer. A fixed cache duration is reported
 * for this loader.
 */
package com.auto.speed.clean.ads.internal.loader2;

import android.content.Context;

import com.auto.speed.clean.ads.external.settings.AdEventReporter;
import com.auto.speed.clean.ads.external.settings.AdSettings;
import com.auto.speed.clean.ads.internal.c.adcore.AdLoadListener;
import com.auto.speed.clean.ads.internal.c.adcore.AdLoadRequest;
import com.auto.speed.clean.ads.internal.c.adcore.AdSource;
import com.auto.speed.clean.ads.internal.c.adpool.AdManager;
import com.auto.speed.clean.ads.internal.ad.impl.DefaultLoaderAd;
import com.auto.speed.clean.ads.internal.renderer.AdRefreshTimer;
import com.auto.speed.clean.common.util.AppUtils;
import com.auto.speed.clean.common.util.SizeFormatter;
import com.auto.speed.clean.main.AutoCleanApplication;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class FacebookNativeLoader extends AdLoadRequest {

    public FacebookNativeLoader(AdSource adSource) {
        super(adSource);
    }

    @Override
    public void load(final Context context, final AdLoadListener listener) {
        // If the timer refuses, onFailed is called without an item and nothing further is
        // requested or logged.
        if(!AdRefreshTimer.shouldRefresh(context)) {
            listener.onFailed(FacebookNativeLoader.this);
            return;
        }
        String ids = source.getId();

        if(AdSettings.getAdMode(context) == 1 && SizeFormatter.isEmpty(ids)) {
            ids = "";
        }

        // "_" stays as the prefix unless a non-empty id yields a first segment; "123_456" yields
        // "123", and an all-underscore id yields an empty array, so the default stays.
        String prefix = "_";
        if(!SizeFormatter.isEmpty(ids)) {
            String[] arr = ids.split("_");
            if(arr.length > 0) {
                prefix = arr[0];
            }
        }
        // The earlier mode check ran before this refresh; the base-context check below runs after
        // it.
        AdSettings.refresh(context);
        final NativeAd nativeAd;
        String pkgAndId;
        if(AdSettings.getAdMode(context) == 1
                && AutoCleanApplication.baseContext != null
                && !SizeFormatter.isEmpty(ids)
                && prefix.equals(AdSettings.getAppId(context))) {
            nativeAd = new NativeAd(AutoCleanApplication.baseContext, ids);
            pkgAndId = AppUtils.getPackageName(AutoCleanApplication.baseContext) +"_"+prefix;
        } else {
            nativeAd = new NativeAd(context, ids);
            pkgAndId = AppUtils.getPackageName(context)+"_"+prefix;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("pkgAndId", pkgAndId);
        // Sent once per attempt that passed the gate, before any result.
        MobclickAgent.onEvent(context, "package_fbappid_req_count", params);
        final DefaultLoaderAd adItem = new DefaultLoaderAd(source);
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                listener.onLoadError(FacebookNativeLoader.this, adItem, adError.getErrorCode()+"");
                // The refresh timer is marked only for code 1002, after the listener has received
                // the error.
                if (adError.getErrorCode() == 1002) {
                    AdRefreshTimer.markRefreshed(context);
                }
                AdEventReporter.report("fb_total_error_count", adError.getErrorCode() + "");
            }

            // Empty, so no impression is recorded from this loader.
            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {
                AdManager.recordClose(adItem);
                AdEventReporter.report("fb_total_click_count");
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The callback's Ad is cast to NativeAd; any other Ad type would throw
                // ClassCastException here.
                adItem.setData((NativeAd) ad);
                listener.onLoaded(FacebookNativeLoader.this, adItem);
                AdEventReporter.report("fb_total_loaded_count");
            }
        });
        nativeAd.loadAd();
    }

    /**
     * Overrides the base class with a fixed 15000, in whatever unit AdLoadRequest uses for cache
     * duration.
     */
    @Override
    public long getCacheDuration() {
        return 15000;
    }
}
