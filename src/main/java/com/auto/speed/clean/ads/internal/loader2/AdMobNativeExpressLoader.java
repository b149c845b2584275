/*
 * Loads an AdMob native express ad whose size is derived from the screen width. The width comes
 * from AdSizeUtil and is clamped. The height follows from the width at a fixed ratio and is
 * clamped as well. A default request is then sent. On success the view is stored in a
 * LegacyLoaderAd before the load listener is told, and later callbacks report to AdManager.
 */
package com.auto.speed.clean.ads.internal.loader2;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.auto.speed.clean.ads.internal.loader.AdSizeUtil;
import com.auto.speed.clean.ads.internal.c.adcore.AdLoadListener;
import com.auto.speed.clean.ads.internal.c.adcore.AdLoadRequest;
import com.auto.speed.clean.ads.internal.c.adcore.AdSource;
import com.auto.speed.clean.ads.internal.c.adpool.AdManager;
import com.auto.speed.clean.ads.internal.ad.impl.LegacyLoaderAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;

public class AdMobNativeExpressLoader extends AdLoadRequest {

    public AdMobNativeExpressLoader(AdSource adSource) {
        super(adSource);
    }

    @Override
    public void load(Context context, final AdLoadListener loaderListener) {
        final NativeExpressAdView adView = new NativeExpressAdView(context);
        String unitId = source.getId();

        // The default display's pixel width is what AdSizeUtil.getAdWidth turns into the ad width.
        Display mDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        mDisplay.getMetrics(metrics);

        int screenWidthPixels = metrics.widthPixels;

        // Twenty is taken off the helper's result before clamping, so for example a result of 380
        // becomes 360.
        int adWidth = AdSizeUtil.getAdWidth(context, screenWidthPixels) - 20;

        // keep the ad within 280..1200 wide and 250..1200 high
        if (adWidth <280) {
            adWidth = 280;
        } else if (adWidth > 1200) {
            adWidth = 1200;
        }
        // Multiplying before dividing keeps integer precision: with width 360, 360*159 = 57240,
        // /320 = 178, minus 20 = 158, which the check below raises to 250. With width 1000 the
        // result is 496 - 20 = 476. Writing 159/320 first would give 0.
        int adHeight = adWidth * 159/320 - 20;

        if (adHeight <250) {
            adHeight = 250;
        } else if (adHeight > 1200) {
            adHeight = 1200;
        }
        // The clamped pixel values go straight into AdSize, so the view is built at this exact
        // width and height.
        AdSize adSize = new AdSize(adWidth, adHeight);
        AdRequest request = new AdRequest.Builder().build();
        adView.setAdUnitId(unitId);
        adView.setAdSize(adSize);

        // The item is final so the listener can capture it; it receives the view only when loading
        // succeeds.
        final LegacyLoaderAd adItem = new LegacyLoaderAd(source);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                AdManager.recordClick(adItem);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                loaderListener.onLoadError(AdMobNativeExpressLoader.this, adItem, i+"");
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                AdManager.recordClose(adItem);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adItem.setData(adView);
                loaderListener.onLoaded(AdMobNativeExpressLoader.this, adItem);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
        adView.loadAd(request);
    }
}
