package com.auto.speed.clean.ads.internal.c.adcore;

/**
 * Per-request result callbacks. AdRequestPool fans each one out to every scene registered for the
 * same source.
 */
public interface AdListener2 {
    void onFailed(AdRequest2 request);
    void onLoaded(AdRequest2 request, AdItem item);
    void onLoadedWithTag(AdRequest2 request, AdItem item, String tag);
}
