// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.AdListener): not served by
// any registry. Plain stand-in, no network; the callbacks do nothing unless overridden.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
