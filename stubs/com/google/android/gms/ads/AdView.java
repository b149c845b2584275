// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.AdView): a banner showing a
// line of text made from the unit id; a tap reports leaving the app.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private String unitId;
    private AdListener listener;
    private final TextView text;

    public AdView(Context context) {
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

    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        text.setText("Ad " + unitId);
        StandIn.load(unitId, listener);
    }
}
