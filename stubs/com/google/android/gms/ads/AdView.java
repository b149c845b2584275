// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.AdView): a banner, as
// BaseAdView.
package com.google.android.gms.ads;

import android.content.Context;

public class AdView extends BaseAdView {

    public AdView(Context context) {
        super(context);
    }
}
