/*
 * Loads a MoPub native ad for the source's unit id into a BackupLoaderAd. The network listener
 * stores the loaded NativeAd and tells the load listener, or passes the error code's name on
 * failure. A MoPubNativeRenderer is registered before the request is made. No impression, click or
 * close is recorded here.
 */
package com.auto.speed.clean.ads.internal.loader2;

import android.content.Context;

import com.auto.speed.clean.ads.internal.c.adcore.AdLoadListener;
import com.auto.speed.clean.ads.internal.c.adcore.AdLoadRequest;
import com.auto.speed.clean.ads.internal.c.adcore.AdSource;
import com.auto.speed.clean.ads.internal.ad.impl.BackupLoaderAd;
import com.auto.speed.clean.ads.internal.renderer.MoPubNativeRenderer;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;

public class MoPubNativeLoader extends AdLoadRequest {
    public MoPubNativeLoader(AdSource adSource) {
        super(adSource);
    }

    @Override
    public void load(Context context, final AdLoadListener loaderListener) {
        final BackupLoaderAd adItem = new BackupLoaderAd(source);
        MoPubNative moPubNative = new MoPubNative(context, source.getId(), new
                MoPubNative.MoPubNativeNetworkListener() {
                    @Override
                    public void onNativeLoad(NativeAd nativeAd) {
                        // Data is set before onLoaded, so the listener receives a filled item.
                        adItem.setData(nativeAd);
                        loaderListener.onLoaded(MoPubNativeLoader.this, adItem);
                    }

                    @Override
                    public void onNativeFail(NativeErrorCode nativeErrorCode) {
                        // The failure tag is the enum constant's name, not a numeric code.
                        loaderListener.onLoadError(MoPubNativeLoader.this, adItem, nativeErrorCode.name());
                    }
                });

        // The renderer is registered before makeRequest, so it is already attached when the
        // request starts.
        moPubNative.registerAdRenderer(new MoPubNativeRenderer());
        moPubNative.makeRequest();
    }
}
