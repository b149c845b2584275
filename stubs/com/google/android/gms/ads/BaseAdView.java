// Part of the Google Mobile Ads SDK stand-in (com.google.android.gms.ads.BaseAdView): what AdView
// and NativeExpressAdView share, an ad showing a line of text made from the unit id; a tap
// reports leaving the app.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public abstract class BaseAdView extends FrameLayout {
    private String unitId;
    private AdListener listener;
    private final TextView text;

    BaseAdView(Context context) {
        super(context);
        text = new TextView(context);
        addView(text);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdLeftApplication();
                }
            }
        });
    }

    public void setAdUnitId(String unitId) {
        this.unitId = unitId;
    }

    /**
     * Ignored here; the SDK needs a size set before loadAd.
     */
    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * There is no check that the unit id and size are set, and the request is unused.
     */
    public void loadAd(AdRequest request) {
        text.setText("Ad " + unitId);
        StandIn.load(unitId, listener);
    }
}
