// Stand-in for the Kuklu ad SDK's com.kuklu.nativeads.p: view helpers for the renderer.
package com.kuklu.nativeads;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Map;

public class p {

    /** Sets the text; a null view is skipped. */
    public static void a(TextView view, String text) {
        if (view != null) {
            view.setText(text);
        }
    }

    /** Privacy icon: nothing is fetched; the view (may be null) stays as it is. */
    public static void a(ImageView view, String imageUrl, String clickUrl) {
    }

    /** Puts each String extra into the TextView its key names in viewIds. */
    public static void a(View root, Map<String, Integer> viewIds, Map<String, Object> extras) {
        if (root == null || viewIds == null || extras == null) {
            return;
        }
        for (Map.Entry<String, Integer> e : viewIds.entrySet()) {
            View v = root.findViewById(e.getValue());
            Object value = extras.get(e.getKey());
            if (v instanceof TextView && value instanceof String) {
                ((TextView) v).setText((String) value);
            }
        }
    }
}
