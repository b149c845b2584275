/*
 * Ad item that chooses its view builder from the source's sub-type each time one is created.
 */
package com.auto.speed.clean.ads.internal.ad.impl;

import android.content.Context;

import com.auto.speed.clean.ads.internal.c.adcore.AdItem;
import com.auto.speed.clean.ads.internal.c.adcore.AdSource;
import com.auto.speed.clean.ads.internal.c.adcore.AdViewBuilder;
import com.auto.speed.clean.ads.internal.adview.InterstitialAdView;
import com.auto.speed.clean.ads.internal.adview.NativeAdView;

public class ConditionalLoaderAd extends AdItem {
    public ConditionalLoaderAd(AdSource source) {
        super(source);
    }

    /**
     * Every sub-type other than 4, unknown values included, falls through to the native view
     * builder, and a new builder is made on each call.
     */
    @Override
    public AdViewBuilder createViewBuilder(Context context) {
        // Sub-type 4 is the interstitial style
        if (this.source.getSubType() == 4) {
            return new InterstitialAdView(this, context);
        }
        return new NativeAdView(this, context);
    }
}
