package com.auto.speed.clean.ads.internal.ad;

import com.auto.speed.clean.ads.internal.c.adcore.AdLoadRequest;
import com.auto.speed.clean.ads.internal.c.adcore.AdSource;
import com.auto.speed.clean.ads.internal.loader2.FacebookBannerLoader;
import com.auto.speed.clean.ads.internal.loader2.FacebookInterstitialLoader;
import com.auto.speed.clean.ads.internal.loader2.FacebookNativeLoader;
import com.auto.speed.clean.ads.internal.loader2.AdMobBannerLoader;
import com.auto.speed.clean.ads.internal.loader2.AdMobInterstitialLoader;
import com.auto.speed.clean.ads.internal.loader2.AdMobNativeExpressLoader;
import com.auto.speed.clean.ads.internal.loader2.MoPubInterstitialLoader;
import com.auto.speed.clean.ads.internal.loader2.MoPubNativeLoader;
import com.auto.speed.clean.ads.internal.ad.loader2.InHouseAdLoader;

/**
 * Maps a source's subtype (format) and type (partner) to a loader. A null result means no loader
 * exists for that combination.
 */
public class AdFactory {
    public static AdLoadRequest create(AdSource adItem) {
        // Subtype 2 and any unknown subtype yield null, so callers must handle null.
        switch (adItem.getSubType()) {
            case 1:
                return createTypeOneAd(adItem);
            case 2:
                return createUnsupportedAd(adItem);
            case 3:
                return createTypeThreeAd(adItem);
            case 4:
                return createTypeFourAd(adItem);
            default:
                return null;
        }
    }

    private static AdLoadRequest createUnsupportedAd(AdSource adItem) {
        return null;
    }

    /**
     * Subtype 1 builds banners. Only types 2, 8 and 12 or 3, 9, 11 and 13 are handled; type 1 and
     * 14 return null.
     */
    private static AdLoadRequest createTypeOneAd(AdSource adItem) {
        switch (adItem.getType()) {
            case 2:
            case 8:
            case 12:
                return new FacebookBannerLoader(adItem);
            case 3:
            case 9:
            case 11:
            case 13:
                return new AdMobBannerLoader(adItem);
            default:
                return null;
        }
    }

    /**
     * Subtype 3 builds natives. Types 11 and 13 have a banner loader but return null here.
     */
    private static AdLoadRequest createTypeThreeAd(AdSource adItem) {
        switch (adItem.getType()) {
            case 1:
                return new InHouseAdLoader(adItem);
            case 2:
            case 8:
            case 12:
                return new FacebookNativeLoader(adItem);
            case 3:
            case 9:
                return new AdMobNativeExpressLoader(adItem);
            case 14:
                return new MoPubNativeLoader(adItem);
            default:
                return null;
        }
    }

    /**
     * Subtype 4 builds interstitials. Type 13 returns null here, and type 11 maps to the AdMob
     * loader.
     */
    private static AdLoadRequest createTypeFourAd(AdSource adItem) {
        switch (adItem.getType()) {
            case 1:
                return new InHouseAdLoader(adItem);
            case 2:
            case 8:
            case 12:
                return new FacebookInterstitialLoader(adItem);
            case 3:
            case 9:
            case 11:
                return new AdMobInterstitialLoader(adItem);
            case 14:
                return new MoPubInterstitialLoader(adItem);
            default:
                return null;
        }
    }
}
