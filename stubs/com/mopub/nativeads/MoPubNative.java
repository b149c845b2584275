// Stand-in for the MoPub SDK (com.mopub.nativeads.MoPubNative): not served by any registry.
// Plain stand-in, no network: makeRequest() delivers an ad made from the ad unit id, or a failure
// for an empty id, on the main looper.
package com.mopub.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MoPubNative {
    private final String adUnitId;
    private final MoPubNativeNetworkListener listener;
    private MoPubAdRenderer renderer;

    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    public void registerAdRenderer(MoPubAdRenderer renderer) {
        // Only the last renderer is kept, unlike MoPub, which keeps a list of renderers and picks
        // one that supports the ad.
        this.renderer = renderer;
    }

    public void makeRequest() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adUnitId == null || adUnitId.length() == 0 || renderer == null) {
                    listener.onNativeFail(NativeErrorCode.EMPTY_AD_RESPONSE);
                } else {
                    listener.onNativeLoad(new NativeAd(renderer, new StaticNativeAd(adUnitId)));
                }
            }
        });
    }

    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);
    }
}
