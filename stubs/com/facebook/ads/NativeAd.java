// Stand-in for the Facebook Audience Network SDK (com.facebook.ads.NativeAd): the ad's texts are
// made from the placement id; images have a fixed size and are not fetched.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class NativeAd implements Ad {
    private final String placementId;
    private AdListener listener;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        StandIn.load(this, placementId, listener);
    }

    public String getAdTitle() {
        return "Ad " + placementId;
    }

    public String getAdSubtitle() {
        return "Sponsored";
    }

    public String getAdBody() {
        return "An ad for placement " + placementId;
    }

    public String getAdCallToAction() {
        return "Open";
    }

    public Image getAdIcon() {
        // These images have a fixed size and no URL, unlike the SDK's Image, which has getUrl().
        return new Image(64, 64);
    }

    public Image getAdCoverImage() {
        return new Image(1200, 628);
    }

    /** Nothing is fetched; the view keeps what it shows. */
    public static void downloadAndDisplayImage(Image image, ImageView view) {
    }

    /** A tap on the view reports a click. */
    public void registerViewForInteraction(View view) {
        // Only a click listener is set; unlike the SDK, no impression is logged, so
        // onLoggingImpression never runs.
        view.setOnClickListener(clickListener());
    }

    /** A tap on any of the clickable views reports a click. */
    public void registerViewForInteraction(View view, List<View> clickableViews) {
        for (View v : clickableViews) {
            // The first view gets no listener and is not tracked here.
            v.setOnClickListener(clickListener());
        }
    }

    private View.OnClickListener clickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked(NativeAd.this);
                }
            }
        };
    }

    public static class Image {
        private final int width;
        private final int height;

        Image(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
