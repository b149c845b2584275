/*
 * Ad item that hands all view building to MoPubNativeAdView, passing it this item and the given
 * context; each call creates a new builder.
 */
package com.auto.speed.clean.ads.internal.ad.impl;

import android.content.Context;

import com.auto.speed.clean.ads.internal.c.adcore.AdItem;
import com.auto.speed.clean.ads.internal.c.adcore.AdSource;
import com.auto.speed.clean.ads.internal.c.adcore.AdViewBuilder;
import com.auto.speed.clean.ads.internal.adview.MoPubNativeAdView;

public class BackupLoaderAd extends AdItem {
    public BackupLoaderAd(AdSource source) {
        super(source);
    }

    @Override
    protected AdViewBuilder createViewBuilder(Context context) {
        return new MoPubNativeAdView(this, context);
    }
}
