// Stand-in for the MoPub SDK (com.mopub.mobileads.MoPubInterstitial): not served by any registry.
// Plain stand-in, no network: load() succeeds for a non-empty ad unit id and fails for an empty
// one; show() reports shown, then dismissed. Callbacks run on the main looper.
package com.mopub.mobileads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MoPubInterstitial {
    private final String adUnitId;
    private InterstitialAdListener listener;
    private boolean ready;

    public MoPubInterstitial(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        post(new Runnable() {
            @Override
            public void run() {
                // The listener is called without a null check, unlike MoPub, which skips a missing
                // listener, so set a listener before calling load().
                if (adUnitId == null || adUnitId.length() == 0) {
                    listener.onInterstitialFailed(MoPubInterstitial.this, MoPubErrorCode.MISSING_AD_UNIT_ID);
                } else {
                    ready = true;
                    listener.onInterstitialLoaded(MoPubInterstitial.this);
                }
            }
        });
    }

    /** False when nothing was loaded. */
    public boolean show() {
        if (!ready || listener == null) {
            return false;
        }
        ready = false;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onInterstitialShown(MoPubInterstitial.this);
                // Dismissal follows at once, and onInterstitialClicked is never called; MoPub
                // waits until the user closes the ad.
                listener.onInterstitialDismissed(MoPubInterstitial.this);
            }
        });
        return true;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }
}
