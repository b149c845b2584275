/*
 * Loads a MoPub interstitial for the source's unit id. A listener is attached to a new
 * MoPubInterstitial before load is called. On success the loaded interstitial is stored in a
 * MoPubInterstitialAd and the load listener is told. Shown, clicked and dismissed callbacks then
 * update AdManager for the same item.
 */
package com.auto.speed.clean.ads.internal.loader2;

import android.content.Context;

import com.auto.speed.clean.ads.internal.c.adcore.AdLoadListener;
import com.auto.speed.clean.ads.internal.c.adcore.AdLoadRequest;
import com.auto.speed.clean.ads.internal.c.adcore.AdSource;
import com.auto.speed.clean.ads.internal.c.adpool.AdManager;
import com.auto.speed.clean.ads.internal.ad.impl.MoPubInterstitialAd;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

public class MoPubInterstitialLoader extends AdLoadRequest {

    public MoPubInterstitialLoader(AdSource adSource) {
        super(adSource);
    }

    @Override
    public void load(Context context, final AdLoadListener loaderListener) {
        // The item is created before the SDK object and captured by every callback, so all of them
        // refer to one item per load call.
        final MoPubInterstitialAd adItem = new MoPubInterstitialAd(source);

        MoPubInterstitial interstitialAd = new MoPubInterstitial(context, source.getId());
        interstitialAd.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(MoPubInterstitial moPubInterstitial) {
                // The interstitial handed to the callback is stored, and data is set before
                // onLoaded.
                adItem.setData(moPubInterstitial);
                loaderListener.onLoaded(MoPubInterstitialLoader.this, adItem);
            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial moPubInterstitial, MoPubErrorCode moPubErrorCode) {
                // The error enum's constant name becomes the tag, for example a symbolic code name
                // rather than a number.
                loaderListener.onLoadError(MoPubInterstitialLoader.this, adItem, moPubErrorCode.name());
            }

            @Override
            public void onInterstitialShown(MoPubInterstitial moPubInterstitial) {
                // The impression is counted when the interstitial is shown, so one that is loaded
                // but never shown records none.
                AdManager.recordImpression(adItem);
            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial moPubInterstitial) {
                AdManager.recordClose(adItem);
            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial moPubInterstitial) {
                AdManager.recordClick(adItem);
            }
        });
        interstitialAd.load();
    }
}
