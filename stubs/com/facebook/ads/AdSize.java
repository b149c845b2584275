// Stand-in for the Facebook Audience Network SDK (com.facebook.ads.AdSize): the stand-in banner
// takes any size.
package com.facebook.ads;

public class AdSize {
    /**
     * Carries no width or height here.
     */
    public static final AdSize BANNER_320_50 = new AdSize();

    private AdSize() {
    }
}
