/*
 * Loads a Facebook banner for the source's id. The id's prefix before the first underscore is
 * taken. When ad mode is 1 and that prefix matches the configured app id, the banner is built on
 * the application's base context; otherwise it uses the given context. A Umeng event tagged with
 * package name plus prefix is sent for every request. On success the loaded Ad is stored in a
 * FacebookBannerAd before the listener is told.
 */
package com.auto.speed.clean.ads.internal.loader2;

import android.content.Context;

import com.auto.speed.clean.ads.external.settings.AdSettings;
import com.auto.speed.clean.ads.internal.c.adcore.AdLoadListener;
import com.auto.speed.clean.ads.internal.c.adcore.AdLoadRequest;
import com.auto.speed.clean.ads.internal.c.adcore.AdSource;
import com.auto.speed.clean.ads.internal.c.adpool.AdManager;
import com.auto.speed.clean.ads.internal.ad.impl.FacebookBannerAd;
import com.auto.speed.clean.common.util.AppUtils;
import com.auto.speed.clean.common.util.SizeFormatter;
import com.auto.speed.clean.main.AutoCleanApplication;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * Loads a 320x50 Facebook banner. Failures reach the listener through onLoadError, with the
 * SDK error code as the tag.
 */
public class FacebookBannerLoader extends AdLoadRequest {

    public FacebookBannerLoader(AdSource adSource) {
        super(adSource);
    }

    @Override
    public void load(final Context context, final AdLoadListener listener) {
        String ids = source.getId();

        if(AdSettings.getAdMode(context) == 1 && SizeFormatter.isEmpty(ids)) {
            ids = "";
        }

        // The prefix defaults to "_" and is replaced only by a non-empty id's first segment. For
        // example, "123_456" gives "123" and "_abc" gives "". An id such as "___" splits into an
        // empty array, so the default stays.
        String prefix = "_";
        if(!SizeFormatter.isEmpty(ids)) {
            String[] arr = ids.split("_");
            if(arr.length > 0) {
                prefix = arr[0];
            }
        }
        // The refresh happens after the first getAdMode read and before the second, so only the
        // base-context check below sees any change it makes.
        AdSettings.refresh(context);
        AdView adView;
        String pkgAndId;
        // The ad is built on the application's base context only when all of these hold: mode is
        // 1, a base context exists, the id is non-empty, and its prefix equals the configured
        // app id.
        if(AdSettings.getAdMode(context) == 1
                && AutoCleanApplication.baseContext != null
                && !SizeFormatter.isEmpty(ids)
                && prefix.equals(AdSettings.getAppId(context))) {
            adView = new AdView(AutoCleanApplication.baseContext, ids, AdSize.BANNER_320_50);
            // pkgAndId is the package name of whichever context built the view, joined to the
            // prefix, for example "pkg_123".
            pkgAndId = AppUtils.getPackageName(AutoCleanApplication.baseContext) +"_"+prefix;
        } else {
            adView = new AdView(context, ids, AdSize.BANNER_320_50);
            pkgAndId = AppUtils.getPackageName(context)+"_"+prefix;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("pkgAndId", pkgAndId);
        // The event is sent before loading starts, so it counts requests whether or not they
        // succeed.
        MobclickAgent.onEvent(context, "package_fbappid_req_count", params);
        final FacebookBannerAd adItem = new FacebookBannerAd(source);
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                listener.onLoadError(FacebookBannerLoader.this, adItem, adError.getErrorCode()+"");
            }

            // Left empty, so this loader records no impression for banners.
            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {
                AdManager.recordClose(adItem);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The callback's Ad argument, not the local adView, is what the item stores.
                adItem.setData(ad);
                listener.onLoaded(FacebookBannerLoader.this, adItem);
            }
        });
        adView.loadAd();
    }
}
