/*
 * Wraps a Facebook banner in an item whose view builder inflates a host layout and finds its
 * container in createView, then moves the banner into it in bindView and records one impression.
 * The item also expires one hour after it was shown.
 */
package com.auto.speed.clean.ads.internal.ad.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.auto.speed.clean.R;
import com.auto.speed.clean.ads.internal.c.adcore.AdItem;
import com.auto.speed.clean.ads.internal.c.adcore.AdSource;
import com.auto.speed.clean.ads.internal.c.adcore.AdViewBuilder;
import com.auto.speed.clean.ads.internal.c.adpool.AdManager;
import com.facebook.ads.AdView;

public class FacebookBannerAd extends AdItem {
    @Override
    protected AdViewBuilder createViewBuilder(Context context) {
        return new AdViewBuilder(this, context) {
            View adView;
            FrameLayout container;

            @Override
            public View createView(ViewGroup p) {
                this.adView = LayoutInflater.from(this.context).inflate(R.layout.ad_layout, p, false);
                this.container = (FrameLayout) this.adView.findViewById(R.id.ad_container);
                return this.adView;
            }

            @Override
            public View bindView(Object ad) {
                AdView banner = (AdView) ad;
                // The banner's old parent is cleared first, because Android rejects adding a view
                // that already has a parent.
                ViewParent p = banner.getParent();
                if (p != null) {
                    ((FrameLayout) p).removeAllViews();
                }
                this.container.removeAllViews();
                this.container.addView(banner);
                AdManager.recordImpression(this.adItem);
                return this.adView;
            }
        };
    }

    public FacebookBannerAd(AdSource source) {
        super(source);
    }

    /**
     * A showTime of 0 means never shown, which is never invalid. 3600000 ms is one hour, so an
     * item shown at time T turns invalid once the clock passes T plus 3600000.
     */
    @Override
    public boolean isInvalid() {
        return this.showTime != 0 && System.currentTimeMillis() - this.showTime > 3600000;
    }
}
