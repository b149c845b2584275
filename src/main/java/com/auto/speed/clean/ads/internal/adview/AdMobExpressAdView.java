/*
 * Shows an AdMob express ad inside the shared ad_layout frame and records an impression each time
 * it is bound. createView must run before bindView, because bindView adds the ad to the container
 * that createView looks up.
 */
package com.auto.speed.clean.ads.internal.adview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.auto.speed.clean.R;
import com.auto.speed.clean.ads.internal.c.adcore.AdItem;
import com.auto.speed.clean.ads.internal.c.adcore.AdViewBuilder;
import com.auto.speed.clean.ads.internal.c.adpool.AdManager;
import com.google.android.gms.ads.NativeExpressAdView;

public class AdMobExpressAdView extends AdViewBuilder {
    View rootView;
    FrameLayout adContainer;

    public AdMobExpressAdView(AdItem adItem, Context context) {
        super(adItem, context);
    }

    @Override
    public View createView(ViewGroup parent) {
        rootView = LayoutInflater.from(context).inflate(R.layout.ad_layout, parent, false);
        adContainer = (FrameLayout) rootView.findViewById(R.id.ad_container);
        return rootView;
    }

    @Override
    public View bindView(Object content) {
        // content must be a NativeExpressAdView; any other type throws ClassCastException here.
        NativeExpressAdView expressAdView = (NativeExpressAdView) content;

        // An Android view can have only one parent, so the ad is detached by clearing its previous
        // parent. That parent must be a FrameLayout for the cast to hold.
        ViewParent parent = expressAdView.getParent();

        if (parent != null) {
            ((FrameLayout) parent).removeAllViews();
        }

        adContainer.removeAllViews();
        adContainer.addView(expressAdView);

        AdManager.recordImpression(adItem);
        return rootView;
    }

}
