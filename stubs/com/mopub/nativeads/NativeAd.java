// Stand-in for the MoPub SDK (com.mopub.nativeads.NativeAd): renders through the registered
// renderer; a tap on the prepared view reports a click.
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class NativeAd {
    private final MoPubAdRenderer renderer;
    private final BaseNativeAd ad;
    private MoPubNativeEventListener listener;

    NativeAd(MoPubAdRenderer renderer, BaseNativeAd ad) {
        this.renderer = renderer;
        this.ad = ad;
    }

    public void setMoPubNativeEventListener(MoPubNativeEventListener listener) {
        this.listener = listener;
    }

    public MoPubAdRenderer getMoPubAdRenderer() {
        return renderer;
    }

    public View createAdView(Context context, ViewGroup parent) {
        return renderer.createAdView(context, parent);
    }

    public void prepare(View view) {
        // Only clicks are wired; unlike MoPub, no impression is tracked, so onImpression never
        // runs.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    public void renderAdView(View view) {
        renderer.renderAdView(view, ad);
    }

    public interface MoPubNativeEventListener {
        void onImpression(View view);

        void onClick(View view);
    }
}
