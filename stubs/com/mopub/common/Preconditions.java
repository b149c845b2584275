// Stand-in for the MoPub SDK (com.mopub.common.Preconditions): not served by any registry.
package com.mopub.common;

public class Preconditions {

    /** Throws NullPointerException for null. */
    public static void checkNotNull(Object object) {
        if (object == null) {
            throw new NullPointerException("Object can not be null.");
        }
    }
}
