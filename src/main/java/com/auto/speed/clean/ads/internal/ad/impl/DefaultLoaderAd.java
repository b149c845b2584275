/*
 * Ad item whose view builder depends on its placement position, choosing among three Facebook view
 * classes.
 */
package com.auto.speed.clean.ads.internal.ad.impl;

import android.content.Context;

import com.auto.speed.clean.ads.internal.c.adcore.AdItem;
import com.auto.speed.clean.ads.internal.c.adcore.AdSource;
import com.auto.speed.clean.ads.internal.c.adcore.AdViewBuilder;
import com.auto.speed.clean.ads.internal.adview.FacebookInterstitialAdView;
import com.auto.speed.clean.ads.internal.adview.FacebookMainChargeAdView;
import com.auto.speed.clean.ads.internal.adview.FacebookNativeAdView;

public class DefaultLoaderAd extends AdItem {
    public DefaultLoaderAd(AdSource source) {
        super(source);
    }

    @Override
    public AdViewBuilder createViewBuilder(Context context) {
        // Positions 10, 11, 12 and 14 are checked first and take the interstitial view; position 1
        // gets the main-charge view; any other value, such as 0 or 13, gets the plain native view.
        if (this.position == 10 || this.position == 11 || this.position == 12 || this.position == 14) {
            return new FacebookInterstitialAdView(this, context);
        }
        if (this.position == 1) {
            return new FacebookMainChargeAdView(this, context);
        }
        return new FacebookNativeAdView(this, context);
    }
}
