// Stand-in for the Facebook Audience Network SDK (com.facebook.ads.AdView): a banner that shows
// a line of text made from the placement id; a tap reports a click.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout implements Ad {
    private final String placementId;
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        TextView text = new TextView(context);
        text.setText("Ad " + placementId);
        addView(text);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked(AdView.this);
                }
            }
        });
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        // The size is ignored, and no impression is ever reported, unlike the SDK, which calls
        // onLoggingImpression.
        StandIn.load(this, placementId, listener);
    }
}
