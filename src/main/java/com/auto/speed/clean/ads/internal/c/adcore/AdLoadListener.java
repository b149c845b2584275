/*
 * The three outcomes a request can report: an outright failure, a loaded item, or an error on an
 * item with a tag.
 */
package com.auto.speed.clean.ads.internal.c.adcore;

/**
 * Per-request result callbacks. AdRequestPool fans each one out to every scene registered for the
 * same source.
 */
public interface AdLoadListener {
    void onFailed(AdLoadRequest request);
    void onLoaded(AdLoadRequest request, AdItem item);
    void onLoadError(AdLoadRequest request, AdItem item, String tag);
}
