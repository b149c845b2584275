/*
 * Ad item that delegates all view building to AdMobExpressAdView, created fresh with this item and
 * the given context on each createViewBuilder call.
 */
package com.auto.speed.clean.ads.internal.ad.impl;

import android.content.Context;

import com.auto.speed.clean.ads.internal.c.adcore.AdItem;
import com.auto.speed.clean.ads.internal.c.adcore.AdSource;
import com.auto.speed.clean.ads.internal.c.adcore.AdViewBuilder;
import com.auto.speed.clean.ads.internal.adview.AdMobExpressAdView;

public class LegacyLoaderAd extends AdItem {
    public LegacyLoaderAd(AdSource source) {
        super(source);
    }

    @Override
    public AdViewBuilder createViewBuilder(Context context) {
        return new AdMobExpressAdView(this, context);
    }
}
