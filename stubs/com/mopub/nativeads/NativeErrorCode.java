// Stand-in for the MoPub SDK (com.mopub.nativeads.NativeErrorCode).
package com.mopub.nativeads;

public enum NativeErrorCode {
    /** Reported for an empty ad unit id. */
    EMPTY_AD_RESPONSE
}
