/*
 * Home screen that shows storage use on an animated dial, tiles that open junk clean, boost, app
 * manager and app lock, two hint badges and a banner ad slot. onCreate builds the views and
 * requests ad slot 1. Each onResume recomputes storage and restarts the dial animation. It may
 * also show a tips dialog and an overlay-permission prompt, then refreshes the badges and starts a
 * 3-second ad refresh loop. The dial animation is five chained AnimatorSets, each started from the
 * previous one's end listener, and the last one spins until stopAnimations cancels it. onPause
 * stops the ad loop, and onDestroy releases the ad slot and closes the dialogs.
 */
package com.auto.speed.clean.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.auto.speed.clean.R;
import com.auto.speed.clean.ads.external.settings.AdSettings;
import com.auto.speed.clean.ads.internal.bean.FrequencyCap;
import com.auto.speed.clean.ads.internal.bean.LocationInfoBean;
import com.auto.speed.clean.ads.internal.service.AdCacheService;
import com.auto.speed.clean.appmanager.UserActivity;
import com.auto.speed.clean.common.BaseActivity;
import com.auto.speed.clean.common.util.AppUtils;
import com.auto.speed.clean.common.util.DeviceInfo;
import com.auto.speed.clean.common.util.NetworkUtil;
import com.auto.speed.clean.inside.junk.JunkCleanActivity;
import com.auto.speed.clean.inside.pb.PhoneBoostActivity;
import com.auto.speed.clean.main.myview.MainTipsDialog;
import com.auto.speed.clean.without.applock.PasswordVerifyActivity;
import com.auto.speed.clean.without.applock.SetPasswordActivity;
import com.auto.speed.clean.without.lock.overlay.OverlayPermission;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Used as the Umeng page name in both onPageStart and onPageEnd.
     */
    private static final String TAG = MainActivity.class.getSimpleName();

    private ScrollView scrollView;

    /**
     * Banner ad container. It is also the view whose message queue runs adRefreshTask.
     */
    private FrameLayout advertisementLayout;

    private View cleanTip;
    private View boostTip;
    private TextView storageRatioText, storageSizeText;
    /**
     * Used share of storage as a whole number from 0 to 100, set in updateStorageInfo.
     */
    private int storagePercent;
    private MainTipsDialog tipsDialog;

    /**
     * Dial layers. initViews hides all of them, and each is made visible when the animation stage
     * that uses it starts.
     */
    private ImageView dialPlate, dialPlateInner, dialPlateInnerSmall,
            dialPlateInnerBig, dialPlateInner2Big, dialPlateDotted;

    /**
     * One set per animation stage. They are kept so that stopAnimations can cancel whichever stage
     * exists and drop the reference.
     */
    private AnimatorSet enterSet, innerSet, smallSet, fadeSet, spinSet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        initViews();

        loadAd();

        // Same guard as in the application class: a time is written only while the stored value is
        // still 0.
        if(AdSettings.getFirstLaunchTime(MainActivity.this) == 0) {
            long currentTime = System.currentTimeMillis();
            AdSettings.setFirstLaunchTime(MainActivity.this, currentTime);
        }

        // Umeng
        LocationInfoBean locationInfoBean = new LocationInfoBean(this);
        // The entry event carries the country reported by LocationInfoBean as its only attribute.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("country", locationInfoBean.getCountry());
        MobclickAgent.onEvent(this, "entry_main_activity_count", map);

     }

    /**
     * Binds the views and click targets. The percent text and every dial layer start GONE, so the
     * animation listeners control when each one appears.
     */
    private void initViews() {

        scrollView = (ScrollView) findViewById(R.id.scrollView);

        findViewById(R.id.iv_left).setOnClickListener(this);
        advertisementLayout = (FrameLayout) findViewById(R.id.advertisement);

        storageRatioText = (TextView) findViewById(R.id.tv_storage_ratio);
        storageRatioText.setVisibility(View.GONE);
        storageSizeText = (TextView) findViewById(R.id.main_storage_size);
        dialPlate = (ImageView) findViewById(R.id.dialplateview);
        dialPlate.setVisibility(View.GONE);
        dialPlateInner = (ImageView) findViewById(R.id.dialplateview_inner);
        dialPlateInner.setVisibility(View.GONE);
        dialPlateInnerSmall = (ImageView) findViewById(R.id.dialplateview_inner_small);
        dialPlateInnerSmall.setVisibility(View.GONE);
        dialPlateInnerBig = (ImageView) findViewById(R.id.dialplateview_inner_big);
        dialPlateInnerBig.setVisibility(View.GONE);
        dialPlateInner2Big = (ImageView) findViewById(R.id.dialplateview_inner_2_big);
        dialPlateInner2Big.setVisibility(View.GONE);
        dialPlateDotted = (ImageView) findViewById(R.id.dialplateview_inner_dotted);
        dialPlateDotted.setVisibility(View.GONE);

        cleanTip = findViewById(R.id.clean_tip);
        boostTip = findViewById(R.id.boost_tip);
        findViewById(R.id.rl_main_boost).setOnClickListener(this);
        findViewById(R.id.rl_main_clean).setOnClickListener(this);
        findViewById(R.id.rl_main_appmanager).setOnClickListener(this);
        findViewById(R.id.rl_main_applock).setOnClickListener(this);
        findViewById(R.id.main_opt_btn).setOnClickListener(this);
        // The outer dial itself is clickable and opens junk clean, like the clean tile and the
        // main button.
        findViewById(R.id.dialplateview).setOnClickListener(this);
    }

    private void setBoostTipVisible(boolean isVisible) {
        // findViewById returns null when the id is not in the layout, so the badge is only touched
        // when it exists.
        if (boostTip != null) {
            boostTip.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Stage 1: the outer dial shrinks from 5x to normal size over 1000 ms, and its end starts
     * stage 2. Scale is preset to 5 before start, so the view is already zoomed when the start
     * listener makes it visible.
     */
    private void startDialPlateAnimation() {

        dialPlate.setScaleX(5);
        dialPlate.setScaleY(5);

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(dialPlate,
                "scaleX", 5, 1);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(dialPlate,
                "scaleY", 5, 1);
        enterSet = new AnimatorSet();
        enterSet.playTogether(scaleX, scaleY);
        enterSet.setInterpolator(new LinearInterpolator());

        enterSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                dialPlate.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                startInnerAnimation();
            }
        });

        enterSet.setDuration(1000);
        enterSet.start();

    }

    private void setCleanTipVisible(boolean isVisible) {
        if (cleanTip != null) {
            cleanTip.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Stage 2: the inner ring grows from 0 to full size over 200 ms, then starts stage 3. The
     * scale is preset to 0 so the ring does not appear at full size when it becomes visible.
     */
    private void startInnerAnimation() {
        dialPlateInner.setScaleX(0);
        dialPlateInner.setScaleY(0);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(dialPlateInner,
                "scaleX", 0, 1);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(dialPlateInner,
                "scaleY", 0, 1);
        innerSet = new AnimatorSet();
        innerSet.playTogether(scaleX, scaleY);
        innerSet.setInterpolator(new LinearInterpolator());

        innerSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                dialPlateInner.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                startSmallRotation();
            }
        });

        innerSet.setDuration(200);
        innerSet.start();
    }

    /**
     * Stage 3: the small ring makes one clockwise turn in 1500 ms, then starts stage 4.
     */
    private void startSmallRotation() {
        ObjectAnimator rotateAnim = ObjectAnimator.ofFloat(dialPlateInnerSmall,
                "rotation", 0f, 360f);

        smallSet = new AnimatorSet();
        smallSet.play(rotateAnim);
        smallSet.setInterpolator(new LinearInterpolator());

        smallSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                dialPlateInnerSmall.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                startFadeAnimation();
            }
        });

        smallSet.setDuration(1500);
        smallSet.start();
    }

    /**
     * Stage 4 lasts 5000 ms. It fades in the percent text and both big rings from alpha 0, turns
     * the dotted ring clockwise once and turns the small ring back counter-clockwise once, all
     * together. It then starts stage 5.
     */
    private void startFadeAnimation() {

        ObjectAnimator fadeText = ObjectAnimator.ofFloat(storageRatioText,
                "alpha", 0f, 1f);
        ObjectAnimator fadeBigRing = ObjectAnimator.ofFloat(dialPlateInnerBig,
                "alpha", 0f, 1f);
        ObjectAnimator fadeBigRing2 = ObjectAnimator.ofFloat(
                dialPlateInner2Big, "alpha", 0f, 1f);
        ObjectAnimator rotateDotted = ObjectAnimator.ofFloat(dialPlateDotted,
                "rotation", 0f, 360f);
        ObjectAnimator rotateSmall = ObjectAnimator.ofFloat(dialPlateInnerSmall,
                "rotation", 360f, 0f);

        fadeSet = new AnimatorSet();
        fadeSet.playTogether(fadeText, fadeBigRing, fadeBigRing2,
                rotateDotted, rotateSmall);
        fadeSet.setInterpolator(new LinearInterpolator());

        fadeSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                storageRatioText.setVisibility(View.VISIBLE);
                dialPlateInnerBig.setVisibility(View.VISIBLE);
                dialPlateInner2Big.setVisibility(View.VISIBLE);
                dialPlateDotted.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                startSpinAnimation();
            }
        });

        fadeSet.setDuration(5000);
        fadeSet.start();
    }

    /**
     * Stage 5 keeps the dotted ring and the small ring turning in opposite directions at 5000 ms
     * per turn. Both repeat forever, so this set never ends by itself and only stopAnimations
     * stops it.
     */
    private void startSpinAnimation() {
        ObjectAnimator rotateDotted = ObjectAnimator.ofFloat(dialPlateDotted,
                "rotation", 0f, 360f);
        rotateDotted.setRepeatCount(ValueAnimator.INFINITE);

        ObjectAnimator rotateSmall = ObjectAnimator.ofFloat(dialPlateInnerSmall,
                "rotation", 360f, 0f);
        rotateSmall.setRepeatCount(ValueAnimator.INFINITE);

        spinSet = new AnimatorSet();
        spinSet.playTogether(rotateDotted, rotateSmall);
        spinSet.setInterpolator(new LinearInterpolator());

        spinSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                dialPlateInnerBig.setVisibility(View.VISIBLE);
                dialPlateInner2Big.setVisibility(View.VISIBLE);
                dialPlateDotted.setVisibility(View.VISIBLE);
            }
        });

        spinSet.setDuration(5000);
        spinSet.start();

    }

    /**
     * Order matters here. Cancelling an AnimatorSet runs its listeners' onAnimationEnd, which
     * starts the next stage. Checking the stages in chain order lets each later check cancel the
     * stage that was just started. Hiding the views after all cancels then undoes the visibility
     * that those brief restarts set.
     */
    private void stopAnimations() {
        if (enterSet != null) {
            enterSet.cancel();
            enterSet = null;
        }
        if (innerSet != null) {
            innerSet.cancel();
            innerSet = null;
        }
        if (smallSet != null) {
            smallSet.cancel();
            smallSet = null;
        }
        if (fadeSet != null) {
            fadeSet.cancel();
            fadeSet = null;
        }
        if (spinSet != null) {
            spinSet.cancel();
            spinSet = null;
        }
        if (dialPlate != null && dialPlate.getVisibility() == View.VISIBLE) {
            dialPlate.setVisibility(View.GONE);
        }
        if (dialPlateInner != null
                && dialPlateInner.getVisibility() == View.VISIBLE) {
            dialPlateInner.setVisibility(View.GONE);
        }
        if (dialPlateInnerSmall != null
                && dialPlateInnerSmall.getVisibility() == View.VISIBLE) {
            dialPlateInnerSmall.setVisibility(View.GONE);
        }
        if (dialPlateInnerBig != null
                && dialPlateInnerBig.getVisibility() == View.VISIBLE) {
            dialPlateInnerBig.setVisibility(View.GONE);
        }
        if (dialPlateInner2Big != null
                && dialPlateInner2Big.getVisibility() == View.VISIBLE) {
            dialPlateInner2Big.setVisibility(View.GONE);
        }
        if (dialPlateDotted != null
                && dialPlateDotted.getVisibility() == View.VISIBLE) {
            dialPlateDotted.setVisibility(View.GONE);
        }

    }

    /**
     * Shows ad slot 1 in the banner frame, then reposts itself on that view 3000 ms later.
     * onResume posts it and onPause removes it, so the loop runs only between those two callbacks.
     */
    private Runnable adRefreshTask = new Runnable() {

        @Override
        public void run() {

            // 更新广告
            AdCacheService.showAdInView(1,
                    advertisementLayout);

            // 每3秒刷新一次
            if (isFinishing()) {
                return;
            }

            advertisementLayout.postDelayed(this, 3000L);
        }
    };

    private void updateStorageInfo() {
        // Used bytes are total minus available. Example: 64,000,000,000 total and 16,000,000,000
        // available give 48,000,000,000 used, and 48,000,000,000 × 100 / 64,000,000,000 = 75. The
        // multiply is done in long arithmetic before the divide, so a fractional percent is
        // truncated, not rounded.
        storageSizeText.setText(Formatter.formatFileSize(this, DeviceInfo.getTotalStorageBytes() - DeviceInfo.getAvailableStorageBytes())
                + "/" + Formatter.formatFileSize(this, DeviceInfo.getTotalStorageBytes()));
        storagePercent = (int) ((DeviceInfo.getTotalStorageBytes() - DeviceInfo.getAvailableStorageBytes()) * 100 / DeviceInfo.getTotalStorageBytes());
        storageRatioText.setText(String.valueOf(Math.round(storagePercent)));

        // Runs on every onResume, so the chain restarts from the scale-5 entry each time the
        // screen returns. onStop cancels it; a resume without a stop cancels the running one here.
        stopAnimations();
        startDialPlateAnimation();

    }

    /**
     * Only requests slot 1. Showing it is done separately, by adRefreshTask calling showAdInView
     * on the same slot.
     */
    private void loadAd() {
        AdCacheService.requestAd(1);
    }

    /**
     * Both badges are set on every resume from NetworkUtil's checks, so a badge hidden earlier can
     * appear again.
     */
    private void updateTipVisibility() {
        if (NetworkUtil.shouldShowBoostTip(this)) {
            setBoostTipVisible(true);
        } else {
            setBoostTipVisible(false);
        }

        if (NetworkUtil.shouldShowCleanTip(this)) {
            setCleanTipVisible(true);
        } else {
            setCleanTipVisible(false);
        }


    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_left:
                //进入设置界面
                startActivity(new Intent(MainActivity.this, SettingActivity.class));
                break;
            //快速清理
            case R.id.rl_main_clean:
            // The main button and the dial fall through to the clean tile's action.
            case R.id.main_opt_btn:
            case R.id.dialplateview:
                Intent intentCleanManager = new Intent(MainActivity.this, JunkCleanActivity.class);
                startActivity(intentCleanManager);
                break;
            //手机加速
            case R.id.rl_main_boost:
                Intent boostIntent = new Intent(MainActivity.this, PhoneBoostActivity.class);
                startActivity(boostIntent);
                break;
            //应用加锁
            case R.id.rl_main_applock:
                // The applock_isfirst flag defaults to true. Until false is stored, the
                // password-setup screen opens; after that, the verify screen opens.
                if (AppUtils.getConfigBoolean(this, "applock_isfirst", true)) {
                    //进入设置密码引导页
                    startActivity(new Intent(MainActivity.this, SetPasswordActivity.class));
                } else {
                    //输入密码
                    startActivity(new Intent(MainActivity.this, PasswordVerifyActivity.class));
                }
                break;
            //应用管理
            case R.id.rl_main_appmanager:
                AdCacheService.requestAd(12);
                startActivity(new Intent(MainActivity.this, UserActivity.class));
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Off the main thread it returns at once, skipping every refresh below, including the
        // Umeng resume calls.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return;
        }

        updateStorageInfo();

        if (scrollView != null) {
            // Scrolls back to the top each time the screen returns.
            scrollView.setScrollY(0);
        }
        if(!isFinishing()) {
            // The dialog is created once and reused. showIfNeeded decides whether it appears, and
            // it is not shown again while it is already showing.
            if(tipsDialog == null) {
                tipsDialog = new MainTipsDialog(this, R.style.dialog);
                tipsDialog.showIfNeeded();
            } else if(!tipsDialog.isShowing()) {
                tipsDialog.showIfNeeded();
            }
        }

        // Both caps are parsed from strings stored by AdSettings; only their mode fields are read
        // here.
        String primaryCapString = AdSettings.getPrimaryFrequencyCap(MainActivity.this);
        FrequencyCap primaryCap = new FrequencyCap(primaryCapString);
        String secondaryCapString = AdSettings.getSecondaryFrequencyCap(this); //获取频次控制中的数据
        FrequencyCap secondaryCap = new FrequencyCap(secondaryCapString);

        // The overlay permission prompt appears only while the dialog is up. A mode
        // of 1 in either cap always prompts. A mode of 2 prompts only if clicks are allowed. Any
        // other mode never prompts.
        if(tipsDialog != null && tipsDialog.isShowing()){
            // Mode 1 is checked across both caps first. For example, primary 2 with secondary 1
            // prompts without consulting isClickAllowed.
            if(primaryCap.mode == 1 || secondaryCap.mode == 1) {
                OverlayPermission.getInstance().ensureOverlayPermission(this);
            } else if(primaryCap.mode == 2 || secondaryCap.mode == 2) {
                boolean clickAllowed = AdSettings.isClickAllowed(this);
                if (clickAllowed) {
                    OverlayPermission.getInstance().ensureOverlayPermission(this);
                }
            }
        }

        updateTipVisibility();

        if (advertisementLayout != null && adRefreshTask != null) {
            // The task is posted, not run inline, so the first ad show runs after onResume
            // returns.
            advertisementLayout.post(adRefreshTask);
        }

        // Umeng
        MobclickAgent.onResume(this);
        // The page name matches onPageEnd in onPause, so each resume and pause pair uses the same
        // name.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Main Ad paused
        if (advertisementLayout != null && adRefreshTask != null) {
            // Removing the callback ends the 3-second loop; the next onResume posts it again.
            advertisementLayout.removeCallbacks(adRefreshTask);
        }

        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels the whole dial chain, including the endless stage-5 spin, and hides every dial
        // layer. The next onResume restarts the chain from stage 1.
        stopAnimations();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases ad slot 1, which onCreate requested.
        AdCacheService.releaseAd(1);

        // Dismisses the overlay-permission dialog that onResume may have opened, and the tips
        // dialog if it is still showing, so that no dialog window stays attached to the destroyed
        // activity.
        OverlayPermission.getInstance().dismissDialog();
        if(tipsDialog != null && tipsDialog.isShowing()) {
            tipsDialog.dismiss();
        }

    }

}
