/*
 * Loads a Facebook interstitial, but only when AdRefreshTimer allows it; otherwise the listener
 * gets onFailed at once. The id's prefix picks between the application base context and the given
 * context, and a Umeng request event is sent per attempt. Results go to the load listener, and
 * display, click and dismiss callbacks go to AdManager. The error, display, click and load counts
 * are also sent to AdEventReporter.
 */
package com.auto.speed.clean.ads.internal.loader2;

import android.content.Context;

import com.auto.speed.clean.ads.external.settings.AdEventReporter;
import com.auto.speed.clean.ads.external.settings.AdSettings;
import com.auto.speed.clean.ads.internal.c.adcore.AdLoadListener;
import com.auto.speed.clean.ads.internal.c.adcore.AdLoadRequest;
import com.auto.speed.clean.ads.internal.c.adcore.AdSource;
import com.auto.speed.clean.ads.internal.c.adpool.AdManager;
import com.auto.speed.clean.ads.internal.ad.impl.FacebookInterstitialAd;
import com.auto.speed.clean.ads.internal.renderer.AdRefreshTimer;
import com.auto.speed.clean.common.util.AppUtils;
import com.auto.speed.clean.common.util.SizeFormatter;
import com.auto.speed.clean.main.AutoCleanApplication;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class FacebookInterstitialLoader extends AdLoadRequest {

    public FacebookInterstitialLoader(AdSource adSource) {
        super(adSource);
    }

    @Override
    public void load(final Context context, final AdLoadListener listener) {
        // When the timer refuses, the listener gets onFailed with no item, and no SDK object,
        // analytics event or request is made.
        if(!AdRefreshTimer.shouldRefresh(context)) {
            listener.onFailed(FacebookInterstitialLoader.this);
            return;
        }
        String ids = source.getId();

        if(AdSettings.getAdMode(context) == 1 && SizeFormatter.isEmpty(ids)) {
            ids = "";
        }
        // Defaults to "_" and takes the first underscore-separated segment of a non-empty id, for
        // example "123_456" gives "123"; an id made only of underscores splits to an empty array
        // and keeps the default.
        String prefix = "_";
        if(!SizeFormatter.isEmpty(ids)) {
            String[] arr = ids.split("_");
            if(arr.length > 0) {
                prefix = arr[0];
            }

        }
        // This refresh falls between the two getAdMode reads, so only the context choice below can
        // see updated settings.
        AdSettings.refresh(context);
        // Declared final because the listener captures it to store in the item when loading
        // succeeds.
        final InterstitialAd interstitialAd;
        String pkgAndId;
        if(AdSettings.getAdMode(context) == 1
                && AutoCleanApplication.baseContext != null
                && !SizeFormatter.isEmpty(ids)
                && prefix.equals(AdSettings.getAppId(context))) {
            interstitialAd = new InterstitialAd(AutoCleanApplication.baseContext, ids);
            pkgAndId = AppUtils.getPackageName(AutoCleanApplication.baseContext) +"_"+prefix;
        } else {
            interstitialAd = new InterstitialAd(context, ids);
            pkgAndId = AppUtils.getPackageName(context)+"_"+prefix;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("pkgAndId", pkgAndId);
        // One event per attempt that passed the timer gate, sent before the load result is known.
        MobclickAgent.onEvent(context, "package_fbappid_req_count", params);
        final FacebookInterstitialAd adItem = new FacebookInterstitialAd(source);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                listener.onLoadError(FacebookInterstitialLoader.this, adItem, adError.getErrorCode()+"");
                // The listener has already been told by this point. Only code 1002 marks the
                // refresh timer, and other codes leave it untouched.
                if (adError.getErrorCode() == 1002) {
                    AdRefreshTimer.markRefreshed(context);
                }
                // Every error is reported with its code as a string, whether or not the timer was
                // marked.
                AdEventReporter.report("fb_total_error_count", adError.getErrorCode() + "");
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // The flag sent is the negation of the item's isUnclicked value at display time.
                AdEventReporter.report("fb_total_display_count", !adItem.isUnclicked());
                AdManager.recordImpression(adItem);
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                AdManager.recordClick(adItem);
            }

            @Override
            public void onAdClicked(Ad ad) {
                AdManager.recordClose(adItem);
                AdEventReporter.report("fb_total_click_count");
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The item stores the InterstitialAd built in this call rather than the callback's
                // Ad argument.
                adItem.setData(interstitialAd);
                listener.onLoaded(FacebookInterstitialLoader.this, adItem);
                AdEventReporter.report("fb_total_loaded_count");
            }
        });
        interstitialAd.loadAd();
    }
}
