// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.NativeExpressAdView): an
// express native ad, as BaseAdView.
package com.google.android.gms.ads;

import android.content.Context;

public class NativeExpressAdView extends BaseAdView {

    public NativeExpressAdView(Context context) {
        super(context);
    }
}
