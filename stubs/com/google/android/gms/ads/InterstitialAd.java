// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.InterstitialAd): show()
// reports opened, then closed, on the main looper.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private String unitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = !StandIn.isEmpty(unitId);
        StandIn.load(unitId, listener);
    }

    /** Does nothing when no ad was loaded. */
    public void show() {
        if (!loaded || listener == null) {
            return;
        }
        loaded = false;
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdOpened();
                // The close follows at once; in the SDK it waits until the user closes the ad.
                listener.onAdClosed();
            }
        });
    }
}
