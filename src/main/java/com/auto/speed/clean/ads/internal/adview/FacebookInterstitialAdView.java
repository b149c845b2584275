/*
 * Presents a Facebook native ad as a full-screen interstitial. createView hands this builder to
 * InterstitialActivity, starts it, and then inflates the interstitial layout whose views bindView
 * fills from a NativeAd. Binding happens once per instance, guarded by the call-to-action button's
 * tag, and the click targets come from AdSettings according to the ad's position. The display
 * event and impression are counted in getView, not in bindView.
 */
package com.auto.speed.clean.ads.internal.adview;

import android.app.Activity;
import android.content.Context;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.auto.speed.clean.R;
import com.auto.speed.clean.ads.external.settings.AdEventReporter;
import com.auto.speed.clean.ads.internal.act.InterstitialActivity;
import com.auto.speed.clean.ads.internal.c.adcore.AdItem;
import com.auto.speed.clean.ads.internal.c.adcore.NativeAdViewBuilder;
import com.auto.speed.clean.ads.internal.c.adpool.AdManager;
import com.auto.speed.clean.ads.external.settings.AdSettings;
import com.auto.speed.clean.ads.internal.loader.AdSizeUtil;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;
import java.util.List;

public class FacebookInterstitialAdView extends NativeAdViewBuilder {
    ImageView iconView;
    TextView titleView;
    MediaView mediaView;

    private TextView subtitleView;

    Button ctaButton;
    AdChoicesView adChoicesView;

    FrameLayout imageContainer;

    View rootView;
    FrameLayout adContainer;

    public FacebookInterstitialAdView(AdItem adItem, Context context) {
        super(adItem, context);
    }

    @Override
    public View getView() {
        // The reported flag is the negation of isUnclicked. Each getView call reports and records
        // again, since nothing here limits how often it runs.
        AdEventReporter.reportEvent("fb_total_display_count", !adItem.isUnclicked());

        AdManager.recordImpression(adItem);
        return rootView;
    }

    @Override
    public View createView(ViewGroup parent) {

        // An Activity context from the parent replaces the stored one, so the launch and the
        // inflations below use it. A null parent keeps the constructor's context.
        if (parent != null) {
            if (parent.getContext() != null && parent.getContext() instanceof Activity) {
                context = parent.getContext();
            }
        }

        //Launch as interstitial
        InterstitialActivity.setPendingAd(this);
        InterstitialActivity.launch(context);

        rootView = LayoutInflater.from(context).inflate(R.layout.layout_match_interstitial, parent, false);
        // Forces match-parent size in both directions, using LinearLayout params whatever the
        // parent's type is.
        rootView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        FrameLayout adContainerLayout = (FrameLayout) rootView.findViewById(R.id.ad_container);
        // With attachToRoot set to true, inflate returns the root it was given. So adContainer is
        // the ad_container frame itself, holding the interstitial layout as its child.
        adContainer = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.facebook_intersitial_ads, adContainerLayout, true);

        iconView = (ImageView) adContainer.findViewById(R.id.nativeAdIcon);
        titleView = (TextView) adContainer.findViewById(R.id.nativeAdTitle);
        subtitleView = (TextView) adContainer.findViewById(R.id.nativeAdSubTitle);

        mediaView = (MediaView) adContainer.findViewById(R.id.nativeAdMedia);

        ctaButton = (Button) adContainer.findViewById(R.id.nativeAdCallToAction);

        imageContainer = (FrameLayout) adContainer.findViewById(R.id.layout_fb_image);
        return rootView;
    }

    @Override
    public View bindView(Object content) {
        NativeAd ad = (NativeAd) content;
        // A tag on the button means this view was already bound. A later call then returns the
        // existing root without rebinding to the new ad.
        if (ctaButton.getTag() != null) {
            return rootView;
        }

        ctaButton.setTag(ad);
        ctaButton.setText(ad.getAdCallToAction());

        ctaButton.setVisibility(View.VISIBLE);

        titleView.setText(ad.getAdTitle());
        subtitleView.setText(ad.getAdSubtitle());

        NativeAd.downloadAndDisplayImage(ad.getAdIcon(), iconView);

        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        // The media view spans the full screen width and a third of its height. On a 1080 x 1920
        // screen that is 1080 x 640 px.
        int height = outMetrics.heightPixels / 3;
        FrameLayout.LayoutParams mediaLayoutParams = new FrameLayout.LayoutParams(
                width, height);
        mediaView.setLayoutParams(mediaLayoutParams);

        mediaView.setNativeAd(ad);

        // The AdChoices icon is created once per builder, 24 dp square, in the container's
        // bottom-start corner. It stays tied to the first ad bound.
        if (adChoicesView == null) {
            adChoicesView = new AdChoicesView(context, ad, true);
            FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(AdSizeUtil.dpToPx(context, 24), AdSizeUtil.dpToPx(context, 24));
            frameLayoutParams.gravity = Gravity.BOTTOM | Gravity.START;
            adContainer.addView(adChoicesView, frameLayoutParams);
        }

        // Click area 1 registers the whole container, 2 limits clicks to the button and media
        // view, and 3 to the button alone. Any other value falls back to the whole container.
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
        return rootView;
    }

}
