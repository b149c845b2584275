/*
 * Base result screen shown after a clean or boost finishes. Subclasses supply the title and a
 * finish type, and that finish type doubles as the ad slot id for the result ad and as the
 * analytics position. onCreate reads the extras and builds the views, which starts the completion
 * animation. It then requests ads for the finish slot, for slot 11 unless launched from start, and
 * for slot 14; onDestroy releases the same set, so the two lists must stay in step. When the
 * animation ends, the completion overlay is hidden, sometimes after trying a slot 11 ad. Leaving
 * by back may try a slot 14 ad.
 */
package com.auto.speed.clean.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.auto.speed.clean.R;
import com.auto.speed.clean.ads.external.config.AdEventReporter;
import com.auto.speed.clean.ads.external.config.AdSettings;
import com.auto.speed.clean.ads.internal.bean.LocationInfoBean;
import com.auto.speed.clean.ads.internal.c.adpool.OnAdClickListener;
import com.auto.speed.clean.ads.internal.service.AdCacheService;
import com.auto.speed.clean.inside.junk.JunkCleanActivity;
import com.auto.speed.clean.inside.pb.PhoneBoostActivity;
import com.auto.speed.clean.without.lock.overlay.OverlayPermission;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public abstract class CleanResultActivity extends Activity implements View.OnClickListener {

    private ImageView finishIcon;
    private TextView sizeText;
    private TextView descriptionText;
    private TextView totalSizeText;
    private TextView phoneTotalSizeText;
    private TextView leftText;
    private TextView rightText;
    private TextView returnHomeText;
    private ImageView returnImage;
    private RelativeLayout completedLayout;
    private FrameLayout adContainer;
    private LinearLayout completedMoveLayout;
    private String fromSource;
    private LinearLayout junkCleanLayout;
    private LinearLayout phoneBoostLayout;
    private boolean isFromStart = true;

    /**
     * String resource shown in the title bar; it is read once in initViews.
     */
    public abstract int getTitleResId();

    /**
     * Must return the same value for the whole lifecycle, because request, show and release all
     * key on it. A value of 4 hides the junk-clean entry and 3 hides the phone-boost entry.
     */
    public abstract int getFinishType();

    @Override
    public void onBackPressed() {
        // MainActivity is started before the superclass finishes this screen, so the user always
        // lands on the main screen. The slot 14 attempt then uses the application context rather
        // than this closing activity.
        startActivity(new Intent(this, MainActivity.class));
        super.onBackPressed();
        preloadAds();
        finish();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            // Falls through on purpose, so the back arrow and the return-home text both go through
            // onBackPressed and its slot 14 logic.
            case R.id.imgReturn:

            case R.id.return_home_page:
                onBackPressed();
                break;

            case R.id.junk_clean_finish_layout:
                Intent junkCleanIntent = new Intent(this, JunkCleanActivity.class);
                junkCleanIntent.putExtra("from", "main");
                startActivity(junkCleanIntent);
                // Finishing here triggers onDestroy, which releases this screen's ad slots once
                // the next feature has been opened.
                finish();
                break;

            case R.id.phone_boost_layout:
                Intent phoneBoostIntent = new Intent(this, PhoneBoostActivity.class);
                phoneBoostIntent.putExtra("from", "main");
                startActivity(phoneBoostIntent);
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish);
        if (getIntent() != null) {
            fromSource = getIntent().getStringExtra("from");
            // The missing-extra default is false, so the field's initial true only survives when
            // there is no intent at all.
            isFromStart = getIntent().getBooleanExtra("isFromStart", false);
        }
        initViews();
        // Must run after initViews, since it writes into text views that initViews looks up.
        showResult(savedInstanceState);
        AdCacheService.requestAd(getFinishType());
        if (!isFromStart) {
            // Slot 11 is requested only when not launched from start, matching the release
            // condition in onDestroy.
            AdCacheService.requestAd(11);
        }
        AdCacheService.requestAd(14);

        // Sends one analytics event per screen entry, tagged with the device country and the
        // position name derived from the finish type.
        LocationInfoBean locationInfo = new LocationInfoBean(this);
        HashMap<String, String> map = new HashMap<>();
        map.put("country", locationInfo.getCountry());
        map.put("position", AdEventReporter.getPositionName(getFinishType()));
        MobclickAgent.onEvent(this, "entry_finish_activity_count", map);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the requests made in onCreate, one release per requested slot.
        AdCacheService.releaseAd(getFinishType());

        if (!isFromStart) {
            AdCacheService.releaseAd(11);
        }
        AdCacheService.releaseAd(14);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Pairs with onPageStart in onResume; using the simple class name makes each subclass
        // report as its own page.
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getClass().getSimpleName());
        // Runs on every resume, so the finish-slot ad is placed into the container again whenever
        // the screen comes back to the front.
        AdCacheService.showAdInView(getFinishType(), adContainer);
    }

    private void showResult(Bundle bundle) {
        // A just-cleaned run swaps the description for a fixed tip and hides the size; otherwise
        // the size extra is shown as a ready-made string.
        if (getIntent().getBooleanExtra("isJustCleaned", false)) {
            descriptionText.setText(R.string.justcleaned_tip);
            sizeText.setVisibility(View.GONE);
        } else {
            sizeText.setText(getIntent().getStringExtra("size"));
        }
    }

    private boolean needsOverlayPermission(Context context) {
        // True only when boost charge is effectively on and overlay permission has not yet been
        // granted.
        return AdSwitchHelper.isBoostChargeSwitchOn(getApplicationContext()) && (!OverlayPermission.getInstance().hasOverlayPermission(getApplicationContext()));
    }

    private void initViews() {
        TextView titleText = (TextView) findViewById(R.id.txtTitle);
        titleText.setText(getTitleResId());

        finishIcon = (ImageView) findViewById(R.id.finish_icon);
        sizeText = (TextView) findViewById(R.id.scan_junk_size);
        descriptionText = (TextView) findViewById(R.id.scan_junk_size_description);
        totalSizeText = (TextView) findViewById(R.id.total_size);
        phoneTotalSizeText = (TextView) findViewById(R.id.phone_total_size);
        leftText = (TextView) findViewById(R.id.text_view1);
        rightText = (TextView) findViewById(R.id.text_view2);
        returnHomeText = (TextView) findViewById(R.id.return_home_page);
        returnImage = (ImageView) findViewById(R.id.imgReturn);

        returnHomeText.setOnClickListener(this);
        returnImage.setOnClickListener(this);
        leftText.setOnClickListener(this);
        rightText.setOnClickListener(this);
        completedMoveLayout = (LinearLayout) findViewById(R.id.completed_move);
        adContainer = (FrameLayout) findViewById(R.id.ad_container);

        junkCleanLayout = (LinearLayout) findViewById(R.id.junk_clean_finish_layout);
        junkCleanLayout.setOnClickListener(this);
        phoneBoostLayout = (LinearLayout) findViewById(R.id.phone_boost_layout);
        phoneBoostLayout.setOnClickListener(this);
        completedLayout = (RelativeLayout) findViewById(R.id.completed_layout);

        // Hides the entry that would lead back to the feature just run, leaving the other one as a
        // suggestion.
        if (getFinishType() == 4) {
            junkCleanLayout.setVisibility(View.GONE);
        } else if (getFinishType() == 3) {
            phoneBoostLayout.setVisibility(View.GONE);
        }
        // The animation starts inside onCreate, before the ad requests that follow initViews, so
        // it ends about 2000 ms after creation.
        playExitAnimation();
    }

    /**
     * Over 2000 ms, alpha holds at 1 until 30% (600 ms) and then fades to 0.1. Scale overshoots to
     * 1.1 at 20% (400 ms), settles to 1 at 30%, shrinks to 0.4 at 70% (1400 ms) and ends at 0.1.
     */
    private void playExitAnimation() {
        Keyframe kf0 = Keyframe.ofFloat(0, 1);
        Keyframe kf1 = Keyframe.ofFloat(.3f, 1);
        Keyframe kf2 = Keyframe.ofFloat(1f, 0.1f);
        PropertyValuesHolder pvhAlpha = PropertyValuesHolder
                .ofKeyframe(View.ALPHA, kf0, kf1,
                        kf2);

        Keyframe kf0_1 = Keyframe.ofFloat(0, 1);
        Keyframe kf1_1 = Keyframe.ofFloat(.2f, 1.1f);
        Keyframe kf2_1 = Keyframe.ofFloat(.3f, 1f);
        Keyframe kf3_1 = Keyframe.ofFloat(.7f, 0.4f);
        Keyframe kf4_1 = Keyframe.ofFloat(1f, 0.1f);
        PropertyValuesHolder pvhScaleX = PropertyValuesHolder
                .ofKeyframe(View.SCALE_X, kf0_1, kf1_1, kf2_1, kf3_1,
                        kf4_1);

        Keyframe kf0_2 = Keyframe.ofFloat(0, 1);
        Keyframe kf1_2 = Keyframe.ofFloat(.2f, 1.1f);
        Keyframe kf2_2 = Keyframe.ofFloat(.3f, 1f);
        Keyframe kf3_2 = Keyframe.ofFloat(.7f, 0.4f);
        Keyframe kf4_2 = Keyframe.ofFloat(1f, 0.1f);
        PropertyValuesHolder pvhScaleY = PropertyValuesHolder
                .ofKeyframe(View.SCALE_Y, kf0_2, kf1_2, kf2_2, kf3_2,
                        kf4_2);
        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(
                completedLayout, pvhAlpha, pvhScaleX, pvhScaleY);
        anim.setDuration(2000);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // With the guide ad on, slot 11 is tried whether or not the screen was launched
                // from start. Otherwise it is tried only when not launched from start; in the
                // remaining case the overlay is simply hidden on the next frame.
                if (AdSwitchHelper.isGuideShown(getApplicationContext())) {
                    AdCacheService.tryShowAd(11,
                            getApplicationContext(), new OnAdClickListener() {

                                @Override
                                public void onClick() {
                                    // A clicked slot 11 ad is released and requested again so a
                                    // fresh one is cached, and the overlay is hidden at once.
                                    AdCacheService.releaseAd(11);
                                    AdCacheService.requestAd(11);
                                    completedLayout.setVisibility(View.GONE);
                                }
                            });
                    // If no click happens, the overlay is hidden 500 ms after the ad attempt.
                    completedLayout.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            completedLayout.setVisibility(View.GONE);
                        }
                    }, 500);
                } else {
                    if (!isFromStart) {
                        AdCacheService.tryShowAd(11,
                                getApplicationContext(), new OnAdClickListener() {

                                    @Override
                                    public void onClick() {
                                        AdCacheService.releaseAd(11);
                                        AdCacheService.requestAd(11);
                                        completedLayout.setVisibility(View.GONE);
                                    }
                                });
                        completedLayout.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                completedLayout.setVisibility(View.GONE);
                            }
                        }, 500);
                    } else {
                        completedLayout.post(new Runnable() {

                            @Override
                            public void run() {
                                completedLayout.setVisibility(View.GONE);
                            }
                        });
                    }
                }

            }
        });
        anim.start();
    }

    private void preloadAds() {
        // When promo is on, slot 14 is always tried.
        if (AdSwitchHelper.isPromoEnabled(getApplicationContext())) {
            AdCacheService.tryShowAd(14, getApplicationContext(), new OnAdClickListener() {

                @Override
                public void onClick() {
                    AdCacheService.releaseAd(14);
                    AdCacheService.requestAd(14);
                }
            });
        } else {
            // Each clause is the negation of the tips dialog's condition for one feature. So, when
            // launched from start, slot 14 is tried only if no feature would still be offered as a
            // tip and no overlay permission is pending. For example, shortcut in mode 2 with
            // shortcut not enabled by the user blocks the ad.
            if (isFromStart
                    && (AdSwitchHelper.getBoostChargeSwitchValue(getApplicationContext()) != 2 ||
                    AdSettings.isBoostChargeEnabled(getApplicationContext()))
                    && (AdSwitchHelper.getUnlockSwitchValue(getApplicationContext()) != 2 ||
                    AdSettings.isUnlockEnabled(getApplicationContext()))
                    && (AdSwitchHelper.getShortcutSwitchValue(getApplicationContext()) != 2 ||
                    AdSettings.isShortcutEnabled(getApplicationContext()))
                    && (AdSwitchHelper.getNotificationSwitchValue(getApplicationContext()) != 2 ||
                    AdSettings.isNotificationToggleEnabled(getApplicationContext()))
                    && (AdSwitchHelper.getApkCleanSwitchValue(getApplicationContext()) != 2 ||
                    AdSettings.isApkCleanEnabled(getApplicationContext()))
                    && !needsOverlayPermission(getApplicationContext())) {
                AdCacheService.tryShowAd(14, getApplicationContext(), new OnAdClickListener() {

                    @Override
                    public void onClick() {
                        // The same release-then-request cycle as slot 11 keeps a fresh slot 14 ad
                        // cached after a click.
                        AdCacheService.releaseAd(14);
                        AdCacheService.requestAd(14);
                    }
                });
            }
        }
    }

}
