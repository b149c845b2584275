// Part of the Facebook Audience Network SDK stand-in: the shared plain-ad behaviour. An ad for a
// non-empty placement id (title and text made from the id), an error for an empty one, callbacks
// on the main looper; no network.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

class StandIn {

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static boolean isEmpty(String id) {
        return id == null || id.length() == 0;
    }

    /** Loads ad for listener: onAdLoaded, or onError for an empty id. */
    static void load(final Ad ad, final String id, final AdListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (isEmpty(id)) {
                    listener.onError(ad, new AdError(AdError.NO_FILL_ERROR_CODE));
                } else {
                    listener.onAdLoaded(ad);
                }
            }
        });
    }
}
