package com.auto.speed.clean.ads.internal.c.adpool;

/**
 * The click listener under the name the result screens import; it is AdManager's, so it fits
 * AdCacheService.tryShowAd. Fires when a full-screen ad is dismissed.
 */
public interface OnAdClickListener extends AdManager.OnAdClickListener {
}
