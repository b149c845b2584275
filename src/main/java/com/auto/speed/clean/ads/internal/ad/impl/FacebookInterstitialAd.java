/*
 * Adapts a Facebook interstitial to the view-builder interface with no placed view: createView
 * returns null, and bindView shows the ad and returns null. Like the banner item, it turns invalid
 * one hour after its show time.
 */
package com.auto.speed.clean.ads.internal.ad.impl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.auto.speed.clean.ads.internal.c.adcore.AdItem;
import com.auto.speed.clean.ads.internal.c.adcore.AdSource;
import com.auto.speed.clean.ads.internal.c.adcore.AdViewBuilder;
import com.facebook.ads.InterstitialAd;

public class FacebookInterstitialAd extends AdItem {
    @Override
    public AdViewBuilder createViewBuilder(Context context) {
        return new AdViewBuilder(this, context) {
            @Override
            public View createView(ViewGroup parent) {
                return null;
            }

            @Override
            public View bindView(Object ad) {
                ((InterstitialAd) ad).show();
                return null;
            }
        };
    }

    public FacebookInterstitialAd(AdSource source) {
        super(source);
    }

    @Override
    public boolean isInvalid() {
        // A zero showTime means the ad has not been shown, so the item stays valid however old it
        // is.
        return this.showTime != 0 && System.currentTimeMillis() - this.showTime > 3600000;
    }
}
