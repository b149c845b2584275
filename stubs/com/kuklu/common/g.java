// Stand-in for the Kuklu ad SDK's com.kuklu.common.g (a null check), the same as the MoPub
// stand-in's Preconditions. The SDK has no served form; the single-letter names are those its
// callers use.
package com.kuklu.common;

import com.mopub.common.Preconditions;

public class g {

    /** Throws NullPointerException for null. */
    public static void a(Object object) {
        Preconditions.checkNotNull(object);
    }
}
