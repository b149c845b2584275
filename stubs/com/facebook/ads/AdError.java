// Stand-in for the Facebook Audience Network SDK (com.facebook.ads.AdError).
package com.facebook.ads;

public class AdError {
    /** Reported for an empty placement id. */
    public static final int NO_FILL_ERROR_CODE = 1001;

    /**
     * No message here, unlike the SDK's getErrorMessage().
     */
    private final int errorCode;

    AdError(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
