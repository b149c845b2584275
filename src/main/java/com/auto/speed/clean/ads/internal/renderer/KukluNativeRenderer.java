/*
 * Implements k<t> using a layout binding supplied through setViewBinder. One a method inflates the
 * binder's layout, another fills an inflated view from a t ad through a cached ViewHolder and
 * makes it visible, and the third returns whether an ad is a t.
 */
package com.auto.speed.clean.ads.internal.renderer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kuklu.common.g;
import com.kuklu.nativeads.k;
import com.kuklu.nativeads.o;
import com.kuklu.nativeads.p;
import com.kuklu.nativeads.t;

import java.util.WeakHashMap;

public class KukluNativeRenderer implements k<t> {
    private ViewBinder viewBinder;

    /**
     * Caches a ViewHolder per inflated view. The weak keys let an entry go once its view is no
     * longer referenced.
     */
    final WeakHashMap<View, ViewHolder> viewHolders = new WeakHashMap<View, ViewHolder>();

    private void setViewVisibility(final ViewHolder viewHolder, final int visibility) {
        if (viewHolder.rootView != null) {
            viewHolder.rootView.setVisibility(visibility);
        }
    }

    private void fillViews(final ViewHolder viewHolder, final t staticNativeAd) {
        p.a(viewHolder.titleView, staticNativeAd.j());
        p.a(viewHolder.textView, staticNativeAd.k());
        p.a(viewHolder.callToActionView, staticNativeAd.n());

        o.a(staticNativeAd.l(), viewHolder.mainImageView);
        o.a(staticNativeAd.m(), viewHolder.iconImageView);
        p.a(viewHolder.privacyIconView, staticNativeAd.p(), staticNativeAd.o());
    }

    @Override
    public View a(Context context, ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        // viewBinder must be set before this call, since its layout id is read here.
        return inflater.inflate(viewBinder.layoutId, parent, false);
    }

    @Override
    public void a(View view, t nativeAd) {
        // The first render of a view builds its holder from the binder and caches it. Later
        // renders of the same view reuse that holder, even if the binder has changed since.
        ViewHolder viewHolder = viewHolders.get(view);

        if (viewHolder == null) {
            viewHolder = ViewHolder.from(view, viewBinder);
            viewHolders.put(view, viewHolder);
        }

        fillViews(viewHolder, nativeAd);

        p.a(viewHolder.rootView, viewBinder.extras, nativeAd.q());
        setViewVisibility(viewHolder, View.VISIBLE);
    }

    public void setViewBinder(ViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }

    @Override
    public boolean a(com.kuklu.nativeads.d nativeAd) {
        g.a(nativeAd);
        return nativeAd instanceof t;
    }
}
