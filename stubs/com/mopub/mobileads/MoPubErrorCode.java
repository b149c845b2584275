// Stand-in for the MoPub SDK (com.mopub.mobileads.MoPubErrorCode).
package com.mopub.mobileads;

public enum MoPubErrorCode {
    /** Reported for an empty ad unit id. */
    MISSING_AD_UNIT_ID
}
