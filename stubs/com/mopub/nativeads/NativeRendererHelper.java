// Stand-in for the MoPub SDK (com.mopub.nativeads.NativeRendererHelper).
package com.mopub.nativeads;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Map;

public class NativeRendererHelper {

    /** Sets the text; a null view is skipped. */
    public static void addTextView(TextView view, String text) {
        if (view != null) {
            view.setText(text);
        }
    }

    /** No icon is fetched; the view (may be null) stays as it is. */
    public static void addPrivacyInformationIcon(ImageView view, String imageUrl, String clickUrl) {
    }

    /** The stand-in's ads carry no extras: nothing to put. */
    public static void updateExtras(View root, Map<String, Integer> viewIds, Map<String, Object> extras) {
    }
}
