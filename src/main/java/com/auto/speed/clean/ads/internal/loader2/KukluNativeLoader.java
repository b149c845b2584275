/*
 * Loads a native ad through the Kuklu SDK for the source's id. A callback object is built first,
 * then passed into the SDK loader together with a KukluNativeRenderer before the request is
 * started. Both the success and failure results are posted to a Handler on the context's main
 * looper before they reach the load listener. On success the SDK object is stored in a
 * ConditionalLoaderAd.
 */
package com.auto.speed.clean.ads.internal.loader2;

import android.content.Context;
import android.os.Handler;

import com.auto.speed.clean.ads.internal.c.adcore.AdLoadListener;
import com.auto.speed.clean.ads.internal.c.adcore.AdLoadRequest;
import com.auto.speed.clean.ads.internal.c.adcore.AdSource;
import com.auto.speed.clean.ads.internal.ad.impl.ConditionalLoaderAd;
import com.auto.speed.clean.ads.internal.renderer.KukluNativeRenderer;
import com.kuklu.nativeads.NativeErrorCode;
import com.kuklu.nativeads.l;
import com.kuklu.nativeads.m;

public class KukluNativeLoader extends AdLoadRequest {

    public KukluNativeLoader(AdSource adSource) {
        super(adSource);
    }

    @Override
    public void load(final Context context, final AdLoadListener loaderListener) {
        final ConditionalLoaderAd adItem = new ConditionalLoaderAd(source);

        // results are delivered back on the main thread
        l.a loadCallback = new l.a() {
            @Override
            public void a(final NativeErrorCode errorCode) {
                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The tag is the enum constant's name, so it is symbolic text rather than
                        // a number as in the AdMob loaders.
                        loaderListener.onLoadError(KukluNativeLoader.this, adItem, errorCode.name());
                    }
                });
            }

            @Override
            public void a(final m nativeAd) {
                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Setting the data and notifying run in the same posted task, so the
                        // listener always sees the filled item.
                        adItem.setData(nativeAd);
                        loaderListener.onLoaded(KukluNativeLoader.this, adItem);

                    }
                });
            }
        };
        l nativeAd = new l(context, source.getId(), loadCallback);
        // The renderer is supplied before b() is called, matching the instanceof check in the ad
        // views that later attach a binder to it.
        nativeAd.a(new KukluNativeRenderer());
        nativeAd.b();
    }
}
