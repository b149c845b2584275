// Stand-in for the MoPub SDK (com.mopub.nativeads.StaticNativeAd): texts made from the ad unit
// id; no image URLs.
package com.mopub.nativeads;

import java.util.HashMap;
import java.util.Map;

public class StaticNativeAd extends BaseNativeAd {
    private final String adUnitId;

    StaticNativeAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Unlike MoPub's StaticNativeAd, whose getters return whatever the network adapter set, these
     * texts are built from adUnitId.
     */
    public String getTitle() {
        return "Ad " + adUnitId;
    }

    public String getText() {
        return "An ad for unit " + adUnitId;
    }

    public String getCallToAction() {
        return "Open";
    }

    public String getMainImageUrl() {
        return null;
    }

    public String getIconImageUrl() {
        return null;
    }

    public String getPrivacyInformationIconImageUrl() {
        return null;
    }

    public String getPrivacyInformationIconClickThroughUrl() {
        return null;
    }

    public Map<String, Object> getExtras() {
        return new HashMap<String, Object>();
    }
}
