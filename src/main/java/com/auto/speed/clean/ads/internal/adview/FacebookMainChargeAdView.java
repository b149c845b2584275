/*
 * Renders a Facebook native ad in the main-charge layout. createView inflates that layout inside
 * the shared ad_layout frame and caches its child views. bindView fills them from a NativeAd,
 * sizes the media view from the cover image, adds an AdChoices icon and registers click targets
 * chosen by AdSettings. The first bind also reports a display event and records an impression;
 * later binds on the same instance return early.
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

public class FacebookMainChargeAdView extends AdViewBuilder {
    ImageView iconView;
    TextView titleView;
    TextView bodyView;

    MediaView mediaView;
    Button ctaButton;
    AdChoicesView adChoicesView;

    FrameLayout imageContainer;

    View rootView;
    FrameLayout adContainer;

    public FacebookMainChargeAdView(AdItem adItem, Context context) {
        super(adItem, context);
    }

    @Override
    public View createView(ViewGroup parent) {
        // parent must be non-null here. An Activity context taken from it replaces the stored
        // context for the inflations below.
        Context parentContext = parent.getContext();
        if (parentContext != null && parentContext instanceof Activity) {
            context = parentContext;
        }

        rootView = LayoutInflater.from(context).inflate(R.layout.ad_layout, parent, false);
        FrameLayout adContainerLayout = (FrameLayout) rootView.findViewById(R.id.ad_container);

        // Because attachToRoot is true, inflate returns adContainerLayout, so adContainer is that
        // frame holding the main-charge layout.
        adContainer = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.facebook_native_ads_main_charge, adContainerLayout, true);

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
        // The button's tag marks a completed bind. Once it is set, the method returns the root
        // unchanged and reports nothing further.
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
        int width = adCoverImage.getWidth();
        int height = adCoverImage.getHeight();

        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        int maxWidth = outMetrics.widthPixels;
        int maxHeight = outMetrics.heightPixels;


        // The media width is the screen width less 16 dp. Its height keeps the cover image's
        // aspect ratio, capped at a third of the screen height.
        int finalWidth = maxWidth - AdSizeUtil.dpToPx(context, 16);

        //height = calculate scale * original height
        double scaleFactor = (double) finalWidth / width;
        // Example: screen 1080 x 1920, 16 dp = 48 px, cover 1200 x 628. That gives finalWidth
        // 1032, scale 0.86 and height 540, which is under the cap of 640 and stays 540. A cover
        // width of 0 makes the scale infinite; the int cast turns that into Integer.MAX_VALUE,
        // which the cap reduces to a third of the screen height.
        int finalHeight = (int) (scaleFactor * height);

        finalHeight = Math.min(finalHeight, maxHeight / 3);
        FrameLayout.LayoutParams mediaLayoutParams = new FrameLayout.LayoutParams(
                finalWidth, finalHeight);
        mediaView.setLayoutParams(mediaLayoutParams);

        mediaView.setNativeAd(ad);

        // Added once per builder, 24 dp square, in the container's top-end corner.
        if (adChoicesView == null) {
            adChoicesView = new AdChoicesView(context, ad, true);
            FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(AdSizeUtil.dpToPx(context, 24), AdSizeUtil.dpToPx(context, 24));
            frameLayoutParams.gravity = Gravity.END;
            adContainer.addView(adChoicesView, frameLayoutParams);

        }

        // Value 1, and any value outside 1 to 3, registers the whole container. Value 2 makes only
        // the button and media view clickable, and 3 only the button.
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

        // Reached only on the first bind, after registration, so each builder reports and records
        // once.
        AdEventReporter.reportEvent("fb_total_display_count", !adItem.isUnclicked());
        AdManager.recordImpression(adItem);
        return rootView;
    }

}
