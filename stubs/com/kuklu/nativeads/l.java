// Stand-in for the Kuklu ad SDK's com.kuklu.nativeads.l: the native ad request. Plain stand-in,
// no network: b() delivers an ad made from the unit id, or a failure for an empty id, on the main
// looper.
package com.kuklu.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class l {
    private final String unitId;
    private final a callback;
    private k renderer;

    public l(Context context, String unitId, a callback) {
        this.unitId = unitId;
        this.callback = callback;
    }

    /** Registers the renderer. */
    public void a(k renderer) {
        this.renderer = renderer;
    }

    /** Makes the request. */
    public void b() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (unitId == null || unitId.length() == 0 || renderer == null) {
                    callback.a(NativeErrorCode.EMPTY_AD_RESPONSE);
                } else {
                    callback.a(new m(renderer, new t(unitId)));
                }
            }
        });
    }

    /** Request callback: a(NativeErrorCode) on failure, a(m) on load. */
    public interface a {
        void a(NativeErrorCode errorCode);

        void a(m ad);
    }
}
