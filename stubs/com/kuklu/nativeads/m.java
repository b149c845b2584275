// Stand-in for the Kuklu ad SDK's com.kuklu.nativeads.m: a loaded native ad, rendered through the
// registered renderer; a tap on the prepared view reports a click.
package com.kuklu.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class m {
    private final k renderer;
    private final d ad;
    private a listener;

    m(k renderer, d ad) {
        this.renderer = renderer;
        this.ad = ad;
    }

    /** Sets the event listener. */
    public void a(a listener) {
        this.listener = listener;
    }

    /** The renderer. */
    public k a() {
        return renderer;
    }

    /** Creates the ad view. */
    public View a(Context context, ViewGroup parent) {
        return renderer.a(context, parent);
    }

    /** Prepares the view: taps report clicks. */
    public void b(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.b(v);
                }
            }
        });
    }

    /** Renders the ad into the view. */
    @SuppressWarnings("unchecked")
    public void a(View view) {
        renderer.a(view, ad);
    }

    /** Event listener: a = impression, b = click. */
    public interface a {
        void a(View view);

        void b(View view);
    }
}
