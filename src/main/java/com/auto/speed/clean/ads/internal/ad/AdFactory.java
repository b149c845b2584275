/*
 * Picks a loader for an ad source in two steps: create switches on the source's sub-type to choose
 * a family, and each family helper switches on the source's type to choose a concrete loader built
 * from that same source. Any sub-type or type that no case matches gives null, so callers must
 * check the result before using it.
 */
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

public class AdFactory {
    /**
     * Example: sub-type 4 with type 9 goes to createInterstitialLoader and returns an
     * AdMobInterstitialLoader, while sub-type 2 goes to createUnsupportedLoader and yields null
     * for every type.
     */
    public static AdLoadRequest create(AdSource source) {
        switch (source.getSubType()) {
            case 1:
                return createBannerLoader(source);
            case 2:
                return createUnsupportedLoader(source);
            case 3:
                return createNativeLoader(source);
            case 4:
                return createInterstitialLoader(source);
            default:
                return null;
        }
    }

    private static AdLoadRequest createUnsupportedLoader(AdSource source) {
        return null;
    }

    /**
     * Types 2, 8 and 12 share the Facebook banner loader, and 3, 9, 11 and 13 the AdMob one; types
     * 1 and 14 have no banner loader here and return null.
     */
    private static AdLoadRequest createBannerLoader(AdSource source) {
        switch (source.getType()) {
            case 2:
            case 8:
            case 12:
                return new FacebookBannerLoader(source);
            case 3:
            case 9:
            case 11:
            case 13:
                return new AdMobBannerLoader(source);
            default:
                return null;
        }
    }

    /**
     * Unlike the banner family, type 1 maps to the in-house loader and 14 to the MoPub native
     * loader, while 11 and 13 fall through to null.
     */
    private static AdLoadRequest createNativeLoader(AdSource source) {
        switch (source.getType()) {
            case 1:
                return new InHouseAdLoader(source);
            case 2:
            case 8:
            case 12:
                return new FacebookNativeLoader(source);
            case 3:
            case 9:
                return new AdMobNativeExpressLoader(source);
            case 14:
                return new MoPubNativeLoader(source);
            default:
                return null;
        }
    }

    /**
     * Type 11 is accepted here for AdMob interstitials but not in the native family; the same
     * in-house loader class serves type 1 for both native and interstitial sub-types.
     */
    private static AdLoadRequest createInterstitialLoader(AdSource source) {
        switch (source.getType()) {
            case 1:
                return new InHouseAdLoader(source);
            case 2:
            case 8:
            case 12:
                return new FacebookInterstitialLoader(source);
            case 3:
            case 9:
            case 11:
                return new AdMobInterstitialLoader(source);
            case 14:
                return new MoPubInterstitialLoader(source);
            default:
                return null;
        }
    }
}
