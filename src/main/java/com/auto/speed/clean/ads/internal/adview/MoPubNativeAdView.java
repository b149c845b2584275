/*
 * Shows a MoPub native ad in the shared ad_layout frame. bindView attaches an event listener and
 * gives a MoPubNativeRenderer the layout binding from getViewBinder. It then has the ad create,
 * prepare and render its view, and swaps that view into the container before recording an
 * impression. createView must run first, because bindView uses the container it finds.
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
import com.auto.speed.clean.ads.internal.renderer.MoPubNativeRenderer;
import com.auto.speed.clean.ads.internal.renderer.ViewBinder;
import com.mopub.nativeads.MoPubAdRenderer;
import com.mopub.nativeads.NativeAd;

public class MoPubNativeAdView extends AdViewBuilder {
    private FrameLayout adContainer;
    private View rootView;

    private ViewBinder viewBinder;

    public MoPubNativeAdView(AdItem adItem, Context context) {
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
        NativeAd ad = (NativeAd) content;

        ad.setMoPubNativeEventListener(new NativeAd.MoPubNativeEventListener() {
            @Override
            public void onImpression(View view) {
            }

            @Override
            public void onClick(View view) {
                // A click on the ad records a close for this item. Impressions are recorded in
                // bindView, so onImpression does nothing.
                AdManager.recordClose(adItem);
            }
        });

        MoPubAdRenderer renderer = ad.getMoPubAdRenderer();

        // Only a MoPubNativeRenderer gets the binder. It needs one before createAdView, which
        // inflates the binder's layout.
        if (renderer instanceof MoPubNativeRenderer) {
            ((MoPubNativeRenderer) renderer).setViewBinder(getViewBinder());
        }

        View adView = ad.createAdView(context, adContainer);
        ad.prepare(adView);
        ad.renderAdView(adView);

        // Earlier ad views are cleared first, so the container holds only the latest ad.
        adContainer.removeAllViews();
        adContainer.addView(adView);

        AdManager.recordImpression(adItem);
        return rootView;
    }

    public ViewBinder getViewBinder() {
        // Built on first use and cached in the field; the local variable shadows the field until
        // the assignment. The ids map the layout's title, description, big and little images and
        // download button.
        if (viewBinder != null) {
            return viewBinder;
        }

        ViewBinder viewBinder = new ViewBinder.Builder(R.layout.kuklu_native_ads).titleId(R.id.tv_ad_title).textId(R.id.tv_ad_desc).mainImageId(R.id.iv_big_image).iconImageId(R.id.iv_little_image)
                .callToActionId(R.id.btn_ad_download).build();
        this.viewBinder = viewBinder;

        return viewBinder;
    }
}
