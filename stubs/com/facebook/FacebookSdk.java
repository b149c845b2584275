// Stand-in for the Facebook SDK's FacebookSdk (com.facebook), a sign-in/app-events service that
// needs the maker's app id. Initialising it does nothing.
package com.facebook;

import android.content.Context;

public class FacebookSdk {

    /**
     * Empty here, unlike the SDK, which sets itself up.
     */
    public static void sdkInitialize(Context context) {
    }
}
