// Stand-in for the MoPub SDK (com.mopub.nativeads.NativeImageHelper): fetches nothing.
package com.mopub.nativeads;

import android.widget.ImageView;

public class NativeImageHelper {

    /** No image is fetched; the view keeps what it shows. */
    public static void loadImageView(String url, ImageView view) {
    }
}
