/*
 * Loads one AdMob interstitial per call. A new InterstitialAd gets the source's unit id and a
 * listener, then a default request is sent. When loading succeeds, the SDK object is stored in an
 * AdMobInterstitialAd before the load listener is told. Afterwards the display callbacks update
 * AdManager for that same item.
 */
package com.auto.speed.clean.ads.internal.loader2;

import android.content.Context;

import com.auto.speed.clean.ads.internal.c.adcore.AdLoadListener;
import com.auto.speed.clean.ads.internal.c.adcore.AdLoadRequest;
import com.auto.speed.clean.ads.internal.c.adcore.AdSource;
import com.auto.speed.clean.ads.internal.c.adpool.AdManager;
import com.auto.speed.clean.ads.internal.ad.impl.AdMobInterstitialAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdMobInterstitialLoader extends AdLoadRequest {

    public AdMobInterstitialLoader(AdSource adSource) {
        super(adSource);
    }

    @Override
    public void load(Context context, final AdLoadListener loaderListener) {
        // The ad object and item are created per call and captured by the listener, so concurrent
        // loads do not share state.
        final InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(source.getId());
        final AdMobInterstitialAd adMobInterstitialAd = new AdMobInterstitialAd(source);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                AdManager.recordClick(adMobInterstitialAd);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // Failures go through onLoadError with the error code as a string, not through
                // onFailed.
                loaderListener.onLoadError(AdMobInterstitialLoader.this, adMobInterstitialAd, errorCode+"");
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                AdManager.recordClose(adMobInterstitialAd);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Storing the SDK object before onLoaded lets the listener use the item as soon as
                // it is notified.
                adMobInterstitialAd.setData(interstitialAd);
                loaderListener.onLoaded(AdMobInterstitialLoader.this, adMobInterstitialAd);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                // The impression is counted when the ad opens, not when it loads, so a loaded but
                // never shown ad adds no impression.
                AdManager.recordImpression(adMobInterstitialAd);
            }
        });
        // The request is built and sent only after the listener is set, so every load outcome is
        // routed through the callbacks above.
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }


}
