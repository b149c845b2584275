/*
 * Renders MoPub static native ads into a layout described by a ViewBinder. createAdView inflates
 * the binder's layout. renderAdView casts the ad to StaticNativeAd and fills the view through a
 * cached ViewHolder: title, text, call to action, main and icon images, the privacy icon and any
 * extras, before making the root visible. setViewBinder must be called before either method.
 */
package com.auto.speed.clean.ads.internal.renderer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mopub.common.Preconditions;
import com.mopub.nativeads.BaseNativeAd;
import com.mopub.nativeads.MoPubAdRenderer;
import com.mopub.nativeads.NativeImageHelper;
import com.mopub.nativeads.NativeRendererHelper;
import com.mopub.nativeads.StaticNativeAd;

import java.util.WeakHashMap;

public class MoPubNativeRenderer implements MoPubAdRenderer {
    private ViewBinder viewBinder;

    /**
     * Weak keys let a holder drop out once its view is unreferenced, so a view reused across ads
     * keeps its lookups.
     */
    private WeakHashMap<View, ViewHolder> viewHolders = new WeakHashMap<>();

    private void setViewVisibility(final ViewHolder viewHolder, final int visibility) {
        if (viewHolder.rootView != null) {
            viewHolder.rootView.setVisibility(visibility);
        }
    }

    private void fillViews(final ViewHolder viewHolder, final StaticNativeAd staticNativeAd) {
        NativeRendererHelper.addTextView(viewHolder.titleView, staticNativeAd.getTitle());
        NativeRendererHelper.addTextView(viewHolder.textView, staticNativeAd.getText());
        NativeRendererHelper.addTextView(viewHolder.callToActionView, staticNativeAd.getCallToAction());

        NativeImageHelper.loadImageView(staticNativeAd.getMainImageUrl(), viewHolder.mainImageView);
        NativeImageHelper.loadImageView(staticNativeAd.getIconImageUrl(), viewHolder.iconImageView);
        NativeRendererHelper.addPrivacyInformationIcon(viewHolder.privacyIconView, staticNativeAd.getPrivacyInformationIconImageUrl(), staticNativeAd.getPrivacyInformationIconClickThroughUrl());
    }

    public void renderStaticAdView(final View view, final StaticNativeAd staticNativeAd) {
        ViewHolder viewHolder = viewHolders.get(view);

        if (viewHolder == null) {
            // Lookups happen once per view. A holder built with an older binder keeps that
            // binder's ids.
            viewHolder = ViewHolder.from(view, viewBinder);
            viewHolders.put(view, viewHolder);
        }

        fillViews(viewHolder, staticNativeAd);
        // The binder's extras are matched with the ad's extras. Binders built by
        // ViewBinder.Builder carry an empty map.
        NativeRendererHelper.updateExtras(viewHolder.rootView, viewBinder.extras, staticNativeAd.getExtras());
        setViewVisibility(viewHolder, View.VISIBLE);
    }

    public void setViewBinder(ViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }

    @Override
    public View createAdView(final Context context, final ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        return inflater.inflate(viewBinder.layoutId, parent, false);
    }

    @Override
    public void renderAdView(final View view, final BaseNativeAd nativeAd) {
        // The cast relies on supports having returned true; a non-static ad throws
        // ClassCastException.
        renderStaticAdView(view, (StaticNativeAd) nativeAd);
    }

    @Override
    public boolean supports(final BaseNativeAd nativeAd) {
        Preconditions.checkNotNull(nativeAd);
        return nativeAd instanceof StaticNativeAd;
    }
}
