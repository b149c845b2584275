/*
 * Each load call builds a new AdMob view sized as a medium rectangle, tied to the source's unit
 * id. It attaches a listener and then sends a plain request. On success the view becomes the data
 * of a new AdMobBannerAd before the load listener hears about it. The later callbacks for that
 * item report to AdManager's counters.
 */
package com.auto.speed.clean.ads.internal.loader2;

import android.content.Context;

import com.auto.speed.clean.ads.internal.c.adcore.AdLoadListener;
import com.auto.speed.clean.ads.internal.c.adcore.AdLoadRequest;
import com.auto.speed.clean.ads.internal.c.adcore.AdSource;
import com.auto.speed.clean.ads.internal.c.adpool.AdManager;
import com.auto.speed.clean.ads.internal.ad.impl.AdMobBannerAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Loads an AdMob medium-rectangle banner. A failure reaches the listener through onLoadError,
 * with the numeric error code as the tag.
 */
public class AdMobBannerLoader extends AdLoadRequest {

    public AdMobBannerLoader(AdSource adSource) {
        super(adSource);
    }

    @Override
    public void load(Context context, final AdLoadListener loaderListener) {
        // A fresh view and item are made per call, so every callback below refers only to this
        // request's objects.
        final AdView adView = new AdView(context);
        adView.setAdUnitId(source.getId());
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        final AdMobBannerAd adMobBannerAd = new AdMobBannerAd(source);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                AdManager.recordClick(adMobBannerAd);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                loaderListener.onLoadError(AdMobBannerLoader.this, adMobBannerAd, i+"");
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                AdManager.recordClose(adMobBannerAd);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The item is given the loaded view before onLoaded, so the listener never
                // receives an empty item.
                adMobBannerAd.setData(adView);
                loaderListener.onLoaded(AdMobBannerLoader.this, adMobBannerAd);
            }

            @Override
            public void onAdOpened() {
                // Nothing beyond the superclass runs here, so no impression is recorded for
                // banners in this loader.
                super.onAdOpened();
            }
        });

        // The request has no extra targeting; the builder defaults are sent, and only after the
        // listener is attached.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }
}
