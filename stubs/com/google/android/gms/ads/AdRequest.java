// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.AdRequest).
package com.google.android.gms.ads;

public class AdRequest {
    /** Reported for an empty ad unit id. */
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    AdRequest() {
    }

    /**
     * This Builder takes no settings, unlike the SDK's.
     */
    public static class Builder {
        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
