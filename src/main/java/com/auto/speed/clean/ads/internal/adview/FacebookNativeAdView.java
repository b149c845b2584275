/*
 * Renders a Facebook native ad in the standard native layout inside the shared ad_layout frame.
 * createView inflates the layout and caches its child views. bindView fills them once per instance
 * and sizes the media view to the screen width minus 16 dp, keeping the cover's aspect ratio. It
 * then places the AdChoices icon over the image frame, registers click targets from AdSettings,
 * reports a display and records an impression.
 */
package com.auto.speed.clean.ads.internal.adview;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.auto.speed.clean.R;
import com.auto.speed.clean.ads.external.settings.AdEventReporter;
import com.auto.speed.clean.ads.external.settings.AdSettings;
import com.auto.speed.clean.ads.internal.c.adcore.AdItem;
import com.auto.speed.clean.ads.internal.c.adcore.AdViewBuilder;
import com.auto.speed.clean.ads.internal.c.adpool.AdManager;
import com.auto.speed.clean.ads.internal.loader.AdSizeUtil;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;
import java.util.List;

public class FacebookNativeAdView extends AdViewBuilder {
    ImageView iconView;
    TextView titleView;
    TextView bodyView;

    MediaView mediaView;
    Button ctaButton;
    AdChoicesView adChoicesView;

    FrameLayout imageContainer;

    View rootView;
    /**
     * Typed as View because it holds the inflate result, which is the ad_container frame rather
     * than the inflated layout's root.
     */
    View adContainer;

    public FacebookNativeAdView(AdItem adItem, Context context) {
        super(adItem, context);
    }

    @Override
    public View createView(ViewGroup parent) {
        // A null parent is allowed. Only an Activity context from a non-null parent replaces the
        // stored one.
        if (parent != null) {
            if (parent.getContext() != null && parent.getContext() instanceof Activity) {
                context = parent.getContext();
            }
        }

        rootView = LayoutInflater.from(context).inflate(R.layout.ad_layout, parent, false);
        FrameLayout adContainerLayout = (FrameLayout) rootView.findViewById(R.id.ad_container);
        adContainer = LayoutInflater.from(context).inflate(R.layout.facebook_native_ads, adContainerLayout, true);

        iconView = (ImageView) adContainer.findViewById(R.id.nativeAdIcon);
        titleView = (TextView) adContainer.findViewById(R.id.nativeAdTitle);
        bodyView = (TextView) adContainer.findViewById(R.id.nativeAdBody);

        mediaView = (MediaView) adContainer.findViewById(R.id.nativeAdMedia);

        ctaButton = (Button) adContainer.findViewById(R.id.nativeAdCallToAction);

        imageContainer = (FrameLayout) adContainer.findViewById(R.id.layout_fb_image);
        return rootView;
    }

    @Override
    public View bindView(Object content) {
        NativeAd ad = (NativeAd) content;
        // A non-null tag means this instance already bound an ad. The method then returns without
        // rebinding, reporting or recording.
        if (ctaButton.getTag() != null) {
            return rootView;
        }

        ctaButton.setTag(ad);
        ctaButton.setText(ad.getAdCallToAction());

        ctaButton.setVisibility(View.VISIBLE);

        titleView.setText(ad.getAdTitle());
        bodyView.setText(ad.getAdBody());

        //Show the Ad body only if it is provided
        if (TextUtils.isEmpty(ad.getAdBody())) {
            bodyView.setVisibility(View.GONE);
        } else {
            bodyView.setVisibility(View.VISIBLE);
        }

        NativeAd.downloadAndDisplayImage(ad.getAdIcon(), iconView);

        NativeAd.Image adCoverImage = ad.getAdCoverImage();
        int w = adCoverImage.getWidth();
        int h = adCoverImage.getHeight();

        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        int width = outMetrics.widthPixels - AdSizeUtil.dpToPx(context, 16);
        double scaleFactor = (double) width / w;
        // Example: 720 x 1280 screen, 16 dp = 32 px, cover 1200 x 628. That gives width 688, scale
        // 0.573 and height 360, under the cap of 426. A 600 x 900 cover gives 1032, which is
        // capped to 426.
        int height = Math.min((int) (scaleFactor * h), outMetrics.heightPixels / 3);
        FrameLayout.LayoutParams mediaLayoutParams = new FrameLayout.LayoutParams(
                width, height);
        mediaView.setLayoutParams(mediaLayoutParams);

        mediaView.setNativeAd(ad);

        // Unlike the other Facebook views, the icon goes into the image frame, end-aligned and 24
        // dp square. It is added only on the first bind.
        if (adChoicesView == null) {
            adChoicesView = new AdChoicesView(context, ad, true);
            FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(AdSizeUtil.dpToPx(context, 24), AdSizeUtil.dpToPx(context, 24));
            frameLayoutParams.gravity = Gravity.END;
            imageContainer.addView(adChoicesView, frameLayoutParams);
        }

        // Click area 2 limits clicks to the button and media view, and 3 to the button alone.
        // Value 1 and every other value register the whole container.
        int adClickType = AdSettings.getClickArea(context, adItem.getPosition());

        final List<View> clickableViews = new ArrayList<>();

        if (adClickType == 1) {
            ad.registerViewForInteraction(adContainer);
        } else if (adClickType == 2) {
            clickableViews.add(ctaButton);
            clickableViews.add(mediaView);
            ad.registerViewForInteraction(adContainer, clickableViews);
        } else if (adClickType == 3) {
            clickableViews.add(ctaButton);
            ad.registerViewForInteraction(adContainer, clickableViews);
        } else {
            ad.registerViewForInteraction(adContainer);
        }

        // The display flag is the negation of isUnclicked. Both calls run once per builder because
        // of the tag guard above.
        AdEventReporter.reportEvent("fb_total_display_count", !adItem.isUnclicked());
        AdManager.recordImpression(adItem);
        return rootView;
    }

}
