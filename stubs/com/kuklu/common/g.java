// Stand-in for the Kuklu ad SDK's com.kuklu.common.g (a null check). The SDK has no served form;
// the single-letter names are those its callers use.
package com.kuklu.common;

public class g {

    /** Throws NullPointerException for null. */
    public static void a(Object object) {
        if (object == null) {
            throw new NullPointerException("Object can not be null.");
        }
    }
}
