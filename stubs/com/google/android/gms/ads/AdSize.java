// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.AdSize): the stand-in views
// take any size.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

    /**
     * The dimensions are dropped, unlike the SDK's AdSize.
     */
    public AdSize(int widthDp, int heightDp) {
    }
}
