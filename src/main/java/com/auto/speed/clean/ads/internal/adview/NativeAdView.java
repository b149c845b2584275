/*
 * Builds an inline view for a native ad item. createView inflates the ad layout and keeps its
 * container, and bindView fills that container from the SDK object it is given. The renderer gets
 * a binder that is built once and reused. An impression is recorded at the end of every bindView
 * call.
 */
package com.auto.speed.clean.ads.internal.adview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.auto.speed.clean.R;
import com.auto.speed.clean.ads.internal.c.adcore.AdItem;
import com.auto.speed.clean.ads.internal.c.adcore.AdViewBuilder;
import com.auto.speed.clean.ads.internal.c.adpool.AdManager;
import com.auto.speed.clean.ads.internal.renderer.KukluNativeRenderer;
import com.auto.speed.clean.ads.internal.renderer.ViewBinder;
import com.kuklu.nativeads.k;
import com.kuklu.nativeads.m;

public class NativeAdView extends AdViewBuilder {

    private View adView;
    private FrameLayout adContainer;
    private ViewBinder viewBinder;

    public NativeAdView(AdItem adItem, Context context) {
        super(adItem, context);
    }

    @Override
    public View createView(ViewGroup parent) {
        adView = LayoutInflater.from(context).inflate(R.layout.ad_layout, parent, false);

        // bindView adds into this container, so createView has to be called first or bindView hits
        // a null container.
        adContainer = (FrameLayout) adView.findViewById(R.id.ad_container);
        return adView;
    }

    @Override
    public View bindView(Object obj) {
        // Anything other than the SDK's m type throws ClassCastException here.
        m kuklu = (m) obj ;

        kuklu.a(new m.a() {
            @Override
            public void a(View view) {

            }

            @Override
            public void b(View view) {
                AdManager.recordClose(adItem);
            }
        });

        k nativeRenderer = kuklu.a();
        // A binder is attached only when the renderer is a KukluNativeRenderer; other renderers
        // are left unchanged.
        if(nativeRenderer instanceof KukluNativeRenderer) {
            KukluNativeRenderer kukluRenderer = (KukluNativeRenderer) nativeRenderer;
            kukluRenderer.setViewBinder(getViewBinder());
        }

        View aView = kuklu.a(context, adContainer);
        kuklu.b(aView);
        kuklu.a(aView);

        // Removing old children first makes a second bindView replace the ad rather than append to
        // it.
        adContainer.removeAllViews();
        adContainer.addView(aView);
        // The impression is counted only after the ad view is in the container, and again on every
        // bind.
        AdManager.recordImpression(adItem);
        return adView;
    }

    /**
     * Lazily created and cached, mapping title, description, both images and the call-to-action
     * button in the kuklu_native_ads layout.
     */
    public ViewBinder getViewBinder() {
        if(viewBinder != null) {
            return viewBinder;
        } else {
            viewBinder = new ViewBinder.Builder(R.layout.kuklu_native_ads)
                    .titleId(R.id.tv_ad_title)
                    .textId(R.id.tv_ad_desc)
                    .mainImageId(R.id.iv_big_image)
                    .iconImageId(R.id.iv_little_image)
                    .callToActionId(R.id.btn_ad_download)
                    .build();

            return viewBinder;
        }
    }
}
