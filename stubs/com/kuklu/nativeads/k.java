// Stand-in for the Kuklu ad SDK's com.kuklu.nativeads.k: the renderer interface.
package com.kuklu.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface k<T extends d> {
    /** Creates the ad view. */
    View a(Context context, ViewGroup parent);

    /** Fills the view from the ad. */
    void a(View view, T ad);

    /** Whether this renderer can render the ad. */
    boolean a(d ad);
}
