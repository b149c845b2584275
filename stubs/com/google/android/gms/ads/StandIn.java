// Part of the Google Mobile Ads SDK stand-in: the shared plain-ad behaviour. An ad for a
// non-empty unit id, an error for an empty one, callbacks on the main looper; no network.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

class StandIn {

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static boolean isEmpty(String id) {
        return id == null || id.length() == 0;
    }

    static void load(final String unitId, final AdListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (isEmpty(unitId)) {
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                } else {
                    listener.onAdLoaded();
                }
            }
        });
    }
}
