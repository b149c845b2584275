/*
 * Builds the full-screen presentation for a native ad item. createView inflates the interstitial
 * layout, hands this builder to InterstitialActivity as the pending ad, asks the activity to
 * launch, and wraps the view in a popup window that the close button dismisses. bindView then
 * fills the view's ad container from the SDK object it is given, using a binder that is built once
 * and kept. createView must run before bindView, because bindView writes into the container that
 * createView looks up. Impressions are counted in getView, not in bindView.
 */
package com.auto.speed.clean.ads.internal.adview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.auto.speed.clean.R;
import com.auto.speed.clean.ads.internal.act.InterstitialActivity;
import com.auto.speed.clean.ads.internal.loader.AdSizeUtil;
import com.auto.speed.clean.ads.internal.c.adcore.AdItem;
import com.auto.speed.clean.ads.internal.c.adcore.NativeAdViewBuilder;
import com.auto.speed.clean.ads.internal.c.adpool.AdManager;
import com.auto.speed.clean.ads.internal.renderer.KukluNativeRenderer;
import com.auto.speed.clean.ads.internal.renderer.ViewBinder;
import com.kuklu.nativeads.k;
import com.kuklu.nativeads.m;

public class InterstitialAdView extends NativeAdViewBuilder {

    private View adView;
    private PopupWindow popupWindow;
    private FrameLayout adContainer;
    private ViewBinder viewBinder;

    public InterstitialAdView(AdItem adItem, Context context) {
        super(adItem, context);
    }

    @Override
    public View getView() {
        // Each call records another impression, so every extra getView call on the same item adds
        // to the count.
        AdManager.recordImpression(adItem);
        return adView;
    }

    @Override
    public View createView(ViewGroup parent) {
        adView = LayoutInflater.from(context).inflate(R.layout.activity_interstitial, parent, false);
        // The pending ad is registered before launch is requested, and the view fields below are
        // filled in after the request.
        InterstitialActivity.setPendingAd(this);
        InterstitialActivity.launch(context);

        adContainer = (FrameLayout) adView.findViewById(R.id.ad_container);
        // The same popup instance is captured by the close listener below, so a tap dismisses
        // exactly this window.
        popupWindow = AdSizeUtil.createPopupWindow(adView, context);

        adView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        return adView;
    }

    @Override
    public View bindView(Object obj) {
        // The argument must be the SDK's m type; any other object throws ClassCastException here.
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
        // Only a KukluNativeRenderer receives this class's binder; any other renderer is used
        // without a binder being set.
        if(nativeRenderer instanceof KukluNativeRenderer) {
            KukluNativeRenderer kukluRenderer = (KukluNativeRenderer) nativeRenderer;
            kukluRenderer.setViewBinder(getViewBinder());
        }

        // adContainer comes from createView; if bindView runs first it is null and this call
        // fails.
        View aView = kuklu.a(context, adContainer);
        kuklu.b(aView);
        kuklu.a(aView);

        // Clearing first means binding again replaces the previous ad view instead of stacking a
        // second one in the container.
        adContainer.removeAllViews();
        adContainer.addView(aView);
        return adView;
    }

    /**
     * Built on first use and cached in the field, so every later bind reuses one binder that maps
     * title, description, big image, small icon and call-to-action ids in the
     * kuklu_interstitial_ads layout.
     */
    public ViewBinder getViewBinder() {
        if(viewBinder != null) {
            return viewBinder;
        } else {
            viewBinder = new ViewBinder.Builder(R.layout.kuklu_interstitial_ads)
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
