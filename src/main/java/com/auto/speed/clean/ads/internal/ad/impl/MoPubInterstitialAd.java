/*
 * Adapts a MoPub interstitial to the view-builder interface. createView returns null because
 * nothing is placed in a layout, and bindView casts the loaded object to MoPubInterstitial, shows
 * it and returns null.
 */
package com.auto.speed.clean.ads.internal.ad.impl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.auto.speed.clean.ads.internal.c.adcore.AdItem;
import com.auto.speed.clean.ads.internal.c.adcore.AdSource;
import com.auto.speed.clean.ads.internal.c.adcore.AdViewBuilder;
import com.mopub.mobileads.MoPubInterstitial;

public class MoPubInterstitialAd extends AdItem {
    @Override
    protected AdViewBuilder createViewBuilder(Context context) {
        // A new anonymous builder holding this item and the context is made on each call.
        return new AdViewBuilder(this, context) {
            @Override
            public View createView(ViewGroup parent) {
                return null;
            }

            @Override
            public View bindView(Object ad) {
                ((MoPubInterstitial) ad).show();
                return null;
            }
        };
    }

    public MoPubInterstitialAd(AdSource source) {
        super(source);
    }
}
