// Stand-in for the Facebook Audience Network SDK (com.facebook.ads.InterstitialAd): show()
// reports displayed, then dismissed, on the main looper.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        loaded = !StandIn.isEmpty(placementId);
        StandIn.load(this, placementId, listener);
    }

    /** False when no ad was loaded. */
    public boolean show() {
        if (!loaded || listener == null) {
            return false;
        }
        loaded = false;
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                listener.onInterstitialDisplayed(InterstitialAd.this);
                // Dismissal follows at once, unlike the SDK, where it waits for the user to close
                // the ad.
                listener.onInterstitialDismissed(InterstitialAd.this);
            }
        });
        return true;
    }
}
