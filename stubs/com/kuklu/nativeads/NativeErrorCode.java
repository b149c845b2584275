// Stand-in for the Kuklu ad SDK's com.kuklu.nativeads.NativeErrorCode.
package com.kuklu.nativeads;

public enum NativeErrorCode {
    /** Reported for an empty ad unit id. */
    EMPTY_AD_RESPONSE
}
