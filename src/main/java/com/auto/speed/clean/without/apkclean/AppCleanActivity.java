/*
 * Shows a dialog asking whether to clean up after an app was installed or removed, using the
 * package name, label and install flag that AppChangeReceiver puts in the intent. onCreate reads
 * those extras and the ad interval, prepares nextIntent for SplashActivity, and then calls
 * showCleanDialog. showCleanDialog creates the single Dialog, fills it through showInstallDialog
 * and asks AdCacheService to load ad position 8 ahead of time. Pressing clean either swaps the
 * same dialog's content for the ad layout or starts nextIntent and closes. Cancel, back and any
 * other dismissal that still has a listener log an analytics event and finish the activity.
 */
package com.auto.speed.clean.without.apkclean;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.auto.speed.clean.R;
import com.auto.speed.clean.ads.external.settings.AdSettings;
import com.auto.speed.clean.ads.internal.bean.LocationInfoBean;
import com.auto.speed.clean.ads.internal.service.AdCacheService;
import com.auto.speed.clean.common.BaseActivity;
import com.auto.speed.clean.common.util.AppUtils;
import com.auto.speed.clean.main.SplashActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class AppCleanActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set only when the ad layout is shown; AdCacheService draws position 8 into it.
     */
    private LinearLayout adContainer;
    /**
     * One Dialog is reused for both layouts, so its dismiss listener and window width are set
     * again each time its content changes.
     */
    private Dialog dialog;
    private LocationInfoBean locationInfo;
    private View dialogView = null, adView = null;
    private String packageName = null, installFlag = null, appName = null;

    private boolean adShowing = false;

    /**
     * Starts at 0, so the first onResume always passes the interval check and records the current
     * time.
     */
    private long lastShownTime;
    private long currentTime;

    private long adIntervalMs;
    /**
     * Built once in onCreate and started only from the no-ad path of onCleanConfirmed.
     */
    private Intent nextIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because requesting a window feature after the content is
        // set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_outclean);
        locationInfo = new LocationInfoBean(this);

        Intent intent = getIntent();
        // Any of these extras may be null. showInstallDialog falls back from appName to
        // packageName.
        packageName = intent.getStringExtra("packagename");
        installFlag = intent.getStringExtra("isinstall");
        appName = intent.getStringExtra("appname");

        // 设置Ad间隔时间
        adIntervalMs = 1000 * 60;
        // A positive configured value wins: 30 seconds gives 30 000 ms, while 0 or a negative
        // value leaves the 60 000 ms default.
        long interval = AdSettings.getIntervalSeconds(this, 1);
        if (interval > 0) {
            adIntervalMs = interval * 1000;
        }

        // SplashActivity receives where the user came from and the simple class name of the screen
        // to open next. It also receives ad position 8 under AD_POSITION, the same key
        // AppCleanFinishActivity reads.
        nextIntent = new Intent(this, SplashActivity.class);
        nextIntent.putExtra("from", "desktop");
        nextIntent.putExtra("to", AppCleanFinishActivity.class.getSimpleName());
        nextIntent.putExtra("AD_POSITION", 8);

        showCleanDialog();
    }

    private void showInstallDialog() {
        dialogView = LayoutInflater.from(this).inflate(R.layout.diolog_install, null);
        if (dialogView != null) {
            TextView tv_below = (TextView) dialogView.findViewById(R.id.tv_below);
            TextView tv_cancle = (TextView) dialogView.findViewById(R.id.tv_cancle);
            TextView tv_clean = (TextView) dialogView.findViewById(R.id.tv_clean);
            // Only "1" counts as an install; any other value, including null, takes the removal
            // wording.
            if ("1".equals(installFlag)) {
                if (appName != null) {
                    String ret = getString(R.string.install_name) + " " + appName + " " + getString(R.string.install_name1);
                    SpannableStringBuilder style = new SpannableStringBuilder(ret);
                    String colorstr = getString(R.string.install_name);
                    int colorlen = colorstr.length();
                    // The span starts at the space after the prefix and covers that space plus the
                    // name. For example, a 2-character prefix "ab" and the name "Maps" give "ab
                    // Maps ..." with span [2, 7). EXCLUSIVE_INCLUSIVE lets text inserted at the
                    // span's end take the colour.
                    style.setSpan(new ForegroundColorSpan(Color.BLUE), colorlen, colorlen + 1 + appName.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    tv_below.setText(style);
                } else {
                    String ret = getString(R.string.install_name) + " " + packageName + " " + getString(R.string.install_name1);
                    SpannableStringBuilder style = new SpannableStringBuilder(ret);
                    String colorstr = getString(R.string.install_name);
                    int colorlen = colorstr.length();
                    style.setSpan(new ForegroundColorSpan(Color.BLUE), colorlen, colorlen + 1 + packageName.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    tv_below.setText(style);
                }
            } else {
                if (appName != null) {
                    String ret = getString(R.string.install_name) + " " + appName + " " + getString(R.string.uninstall_name1);
                    SpannableStringBuilder style = new SpannableStringBuilder(ret);
                    String colorstr = getString(R.string.install_name);
                    int colorlen = colorstr.length();
                    style.setSpan(new ForegroundColorSpan(Color.BLUE), colorlen, colorlen + 1 + appName.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    tv_below.setText(style);
                } else {
                    String ret = getString(R.string.install_name) + " " + packageName + " " + getString(R.string.uninstall_name1);
                    SpannableStringBuilder style = new SpannableStringBuilder(ret);
                    String colorstr = getString(R.string.install_name);
                    int colorlen = colorstr.length();
                    style.setSpan(new ForegroundColorSpan(Color.BLUE), colorlen, colorlen + 1 + packageName.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    tv_below.setText(style);
                }
            }
            tv_cancle.setOnClickListener(this);
            tv_clean.setOnClickListener(this);
            // The dialog must already exist; showCleanDialog creates it before calling this
            // method.
            dialog.setContentView(dialogView);
            dialog.getWindow().setWindowAnimations(R.style.mystyle);//动画文件
            dialog.show();
            WindowManager.LayoutParams dialogParam = dialog.getWindow().getAttributes();
            // Fixed width of 290 dp converted through dpToPx.
            dialogParam.width = dpToPx(290);
            dialog.getWindow().setAttributes(dialogParam);

            // Outside touches cannot close it, so it closes only through the buttons, the back key
            // or code.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Any dismissal that still has this listener logs a cancel event and finishes
                    // the activity through onBackPressed.
                    onBackPressed();
                }
            });
        }
    }

    /**
     * Reuses the install dialog by swapping its content view. The dismiss listener is therefore
     * set again, and the width becomes the full screen width from AppUtils.getScreenSize.
     */
    private void showInstallAdDialog() {
        adView = LayoutInflater.from(this).inflate(R.layout.diolog_install_ad, null);
        TextView tv_name = (TextView) adView.findViewById(R.id.tv_name);
        // The install and removal branches use the same prefix and suffix strings; only the
        // inserted name, label or package name, differs.
        if ("1".equals(installFlag)) {
            if (appName != null) {
                String ret = getString(R.string.install_name_clean) + " " + appName + " " + getString(R.string.install_name_clean1);
                SpannableStringBuilder style = new SpannableStringBuilder(ret);
                String colorstr = getString(R.string.install_name_clean);
                int colorlen = colorstr.length();
                style.setSpan(new ForegroundColorSpan(Color.BLUE), colorlen, colorlen + 1 + appName.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                tv_name.setText(style);
            } else {
                String ret = getString(R.string.install_name_clean) + " " + packageName + " " + getString(R.string.install_name_clean1);
                SpannableStringBuilder style = new SpannableStringBuilder(ret);
                String colorstr = getString(R.string.install_name_clean);
                int colorlen = colorstr.length();
                style.setSpan(new ForegroundColorSpan(Color.BLUE), colorlen, colorlen + 1 + packageName.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                tv_name.setText(style);
            }
        } else {
            if (appName != null) {
                String ret = getString(R.string.install_name_clean) + " " + appName + " " + getString(R.string.install_name_clean1);
                SpannableStringBuilder style = new SpannableStringBuilder(ret);
                String colorstr = getString(R.string.install_name_clean);
                int colorlen = colorstr.length();
                style.setSpan(new ForegroundColorSpan(Color.BLUE), colorlen, colorlen + 1 + appName.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                tv_name.setText(style);
            } else {
                String ret = getString(R.string.install_name_clean) + " " + packageName + " " + getString(R.string.install_name_clean1);
                SpannableStringBuilder style = new SpannableStringBuilder(ret);
                String colorstr = getString(R.string.install_name_clean);
                int colorlen = colorstr.length();
                style.setSpan(new ForegroundColorSpan(Color.BLUE), colorlen, colorlen + 1 + packageName.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                tv_name.setText(style);
            }
        }

        hideAd();

        if (adView != null) {
            dialog.setContentView(adView);
            dialog.getWindow().setWindowAnimations(R.style.mystyle);//动画文件
            dialog.show();
            WindowManager.LayoutParams dialogParam = dialog.getWindow().getAttributes();
            dialogParam.width = AppUtils.getScreenSize(this)[0];
            dialog.getWindow().setAttributes(dialogParam);

            // show ad view
            adContainer = (LinearLayout) adView.findViewById(R.id.advertisement);
            // Shows whatever AdCacheService holds for position 8, which showCleanDialog requested
            // earlier.
            AdCacheService.showAdInView(8, adContainer);
        }

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                onBackPressed();
            }
        });
    }

    private void onCleanConfirmed() {
        // With ads allowed, the user stays in this activity on the ad dialog. Otherwise nextIntent
        // opens SplashActivity and this screen closes.
        if (AdSettings.isAdAllowed(getApplicationContext())) {
            showInstallAdDialog();
        } else {
            if (nextIntent != null) {
                startActivity(nextIntent);
            }
            // Closed with the screen, without the dismiss listener's cancel count.
            dialog.setOnDismissListener(null);
            dialog.dismiss();
            finish();
        }
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. At density 1.75, 290 dp is
     * 507.5, plus 0.5 gives 508; at density 2.0, 580 plus 0.5 is 580.5, which truncates to 580.
     */
    public int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Order matters: the Dialog must exist before showInstallDialog sets its content. The ad is
     * requested while the user reads the prompt, so it can be ready by the time clean is pressed.
     */
    public void showCleanDialog() {
        dialog = new Dialog(this, R.style.dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        showInstallDialog();

        AdCacheService.requestAd(8);
    }

    private void hideAd() {
    }

    /**
     * Also reached from the dismiss listeners, so every dismissal that keeps its listener is
     * logged as a cancel. Clearing the view fields drops those references before finish.
     */
    @Override
    public void onBackPressed() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("country", (locationInfo == null ? "" : locationInfo.getCountry())); // 国家
        map.put("action", "cancle");
        MobclickAgent.onEvent(this, "entry_outclean_activity_count", map);

        dialogView = null;
        adView = null;
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancle:
                Map<String, String> map = new HashMap<String, String>();
                map.put("country", (locationInfo == null ? "" : locationInfo.getCountry())); // 国家
                map.put("action", "cancle");
                MobclickAgent.onEvent(this, "entry_outclean_activity_count", map);

                dialogView = null;
                if (dialog != null) {
                    // The cancel is counted above, so the dismiss listener (onBackPressed, which
                    // counts it too) is taken off first.
                    dialog.setOnDismissListener(null);
                    dialog.dismiss();
                    dialog = null;
                }
                finish();
                break;
            // Logs a clean event before choosing between the ad dialog and leaving. dialogView is
            // cleared because its layout is replaced or closed next.
            case R.id.tv_clean:
                dialogView = null;
                map = new HashMap<String, String>();
                map.put("country", (locationInfo == null ? "" : locationInfo.getCountry())); // 国家
                map.put("action", "clean");
                MobclickAgent.onEvent(this, "entry_outclean_activity_count", map);

                onCleanConfirmed();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with requestAd(8) in showCleanDialog, and runs however the activity ends.
        AdCacheService.releaseAd(8);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new lastShownTime is recorded only when adShowing is false and at least adIntervalMs
        // has passed. For example, with 60 000 ms, a resume 45 s after the last record leaves it
        // unchanged.
        currentTime = System.currentTimeMillis();
        if (adShowing) {
        } else if ((currentTime - lastShownTime) < adIntervalMs) {
        } else {
            lastShownTime = currentTime;
        }
    }

}
