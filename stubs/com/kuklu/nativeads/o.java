// Stand-in for the Kuklu ad SDK's com.kuklu.nativeads.o: image loading; fetches nothing.
package com.kuklu.nativeads;

import android.widget.ImageView;

public class o {

    /** No image is fetched; the view keeps what it shows. */
    public static void a(String url, ImageView view) {
    }
}
