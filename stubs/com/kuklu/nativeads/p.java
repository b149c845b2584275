// Stand-in for the Kuklu ad SDK's com.kuklu.nativeads.p: view helpers for the renderer, the same
// as the MoPub stand-in's NativeRendererHelper.
package com.kuklu.nativeads;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mopub.nativeads.NativeRendererHelper;

import java.util.Map;

public class p {

    /** Sets the text; a null view is skipped. */
    public static void a(TextView view, String text) {
        NativeRendererHelper.addTextView(view, text);
    }

    /** Privacy icon: nothing is fetched; the view (may be null) stays as it is. */
    public static void a(ImageView view, String imageUrl, String clickUrl) {
    }

    /** Extras: the stand-in's ads carry none. */
    public static void a(View root, Map<String, Integer> viewIds, Map<String, Object> extras) {
    }
}
