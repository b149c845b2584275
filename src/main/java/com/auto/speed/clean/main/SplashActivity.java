/*
 * Launch screen that starts background services, requests an ad, waits for the device to be
 * unlocked and then routes to a target screen. startServices records startTime and sends the first
 * message to handler. handler re-checks the keyguard every 200 ms until the device is unlocked,
 * then waitForAdsThenNavigate waits one more second before routing; if 60 seconds pass first,
 * handler routes at once. The route comes from the from and to extras that onNewIntent reads, and
 * a launch with no from extra first tries to show the ad cached in slot 10.
 */
package com.auto.speed.clean.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.auto.speed.clean.R;
import com.auto.speed.clean.ads.external.settings.AdSettings;
import com.auto.speed.clean.ads.internal.c.adpool.AdManager;
import com.auto.speed.clean.ads.internal.bean.LocationInfoBean;
import com.auto.speed.clean.ads.internal.service.AdCacheService;
import com.auto.speed.clean.appmanager.UserActivity;
import com.auto.speed.clean.common.AutoCleanLocalService;
import com.auto.speed.clean.common.AutoCleanSupportService;
import com.auto.speed.clean.common.BaseActivity;
import com.auto.speed.clean.common.QuickFinishActivity;
import com.auto.speed.clean.common.util.AppUtils;
import com.auto.speed.clean.inside.junk.JunkCleanActivity;
import com.auto.speed.clean.inside.pb.PhoneBoostActivity;
import com.auto.speed.clean.without.apkclean.AppCleanFinishActivity;
import com.auto.speed.clean.without.applock.PasswordVerifyActivity;
import com.auto.speed.clean.without.applock.SetPasswordActivity;
import com.auto.speed.clean.without.lock.KeyguardHelper;
import com.auto.speed.clean.without.unlock.UnLockFinishActivity;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class SplashActivity extends BaseActivity {

    private static final String TAG = SplashActivity.class.getSimpleName();


    private LinearLayout policyLayout;

    /**
     * from and to hold the launch extras read in onNewIntent; each is null when its extra is
     * absent.
     */
    private String from;
    private String to;
    private int retryCount = 0;

    /**
     * Set once in startServices; handler measures the 60-second limit from this time.
     */
    private long startTime;
    private LocationInfoBean locationInfo;
    /**
     * Makes onPause write the new-user flag only the first time this instance pauses.
     */
    private boolean firstLaunch = true;

    /**
     * Polls the keyguard. For example, if the device stays locked for 3 s after startServices, the
     * message repeats about 15 times at 200 ms; after unlock, the queue is cleared and routing
     * follows about a second later. If the device is still locked past 60000 ms, it routes
     * directly and skips the ad step.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            long cur = System.currentTimeMillis();

            if (startTime != 0L && cur - startTime > 60000L) {
                handler.removeCallbacksAndMessages(null);
                navigateByTarget();
            } else {
                if (KeyguardHelper.isKeyguardLocked(getApplicationContext())) {
                    handler.sendEmptyMessageDelayed(1, 200);
                } else {
                    // Clearing the queue first keeps any remaining poll from scheduling a second
                    // delayed route.
                    handler.removeCallbacksAndMessages(null);
                    waitForAdsThenNavigate();
                }
            }
        }
    };

    /**
     * Picks the next screen from from, then from to, matching to against each target class's
     * simple name. A matching toolbar or lock branch logs a country-tagged event whose name marks
     * the source, passes the source on, starts the screen and finishes this one. An unmatched to
     * falls back to a plain MainActivity start with no event.
     */
    private void navigateByTarget() {
        if ("toolbar".equals(from)) {
            // Only the toolbar route to MainActivity clears the task, so that main screen starts a
            // fresh stack; the other targets use single-top.
            if (MainActivity.class.getSimpleName().equals(to)) {
                Map<String, String> params = new HashMap();
                params.put("country", locationInfo.getCountry());
                MobclickAgent.onEvent(SplashActivity.this, "entry_startup_activity_tb_main_count", params);
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("from", "toolbar");
                startActivity(intent);
                finish();
            } else if (PhoneBoostActivity.class.getSimpleName().equals(to)) {
                Map<String, String> params = new HashMap();
                params.put("country", locationInfo.getCountry());
                MobclickAgent.onEvent(SplashActivity.this, "entry_startup_activity_tb_memory_count", params);
                Intent intent = new Intent(SplashActivity.this, PhoneBoostActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("from", "toolbar");
                // isFromStart is true for toolbar launches of PhoneBoost and JunkClean, but false
                // for the same screens on the lock path.
                intent.putExtra("isFromStart", true);
                startActivity(intent);
                finish();
            } else if (JunkCleanActivity.class.getSimpleName().equals(to)) {
                Map<String, String> params = new HashMap();
                params.put("country", locationInfo.getCountry());
                MobclickAgent.onEvent(SplashActivity.this, "entry_startup_activity_tb_rubbish_count", params);
                Intent intent = new Intent(SplashActivity.this, JunkCleanActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("from", "toolbar");
                intent.putExtra("isFromStart", true);
                startActivity(intent);
                finish();
            } else if (UserActivity.class.getSimpleName().equals(to)) {
                Map<String, String> params = new HashMap();
                params.put("country", locationInfo.getCountry());
                MobclickAgent.onEvent(SplashActivity.this, "entry_startup_activity_tb_appmanager_count", params);
                Intent intent = new Intent(SplashActivity.this, UserActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("from", "toolbar");
                startActivity(intent);
                finish();
            } else if (SetPasswordActivity.class.getSimpleName().equals(to)) {
                Map<String, String> params = new HashMap();
                params.put("country", locationInfo.getCountry());
                MobclickAgent.onEvent(SplashActivity.this, "entry_startup_activity_tb_applock_count", params);
                Intent intent = new Intent(SplashActivity.this, SetPasswordActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("from", "toolbar");
                startActivity(intent);
                finish();
            } else if (PasswordVerifyActivity.class.getSimpleName().equals(to)) {
                Map<String, String> params = new HashMap();
                params.put("country", locationInfo.getCountry());
                MobclickAgent.onEvent(SplashActivity.this, "entry_startup_activity_tb_applock_count", params);
                Intent intent = new Intent(SplashActivity.this, PasswordVerifyActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("from", "toolbar");
                startActivity(intent);
                finish();
            } else if (MainActivity.class.getSimpleName().equals(to)) {
                Map<String, String> params = new HashMap();
                params.put("country", locationInfo.getCountry());
                MobclickAgent.onEvent(SplashActivity.this, "entry_startup_activity_tb_auto_count", params);
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("from", "toolbar");
                startActivity(intent);
                finish();
            } else {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
            }
        } else if ("lock".equals(from)) {

            if (PhoneBoostActivity.class.getSimpleName().equals(to)) {
                Map<String, String> params = new HashMap();
                params.put("country", locationInfo.getCountry());
                MobclickAgent.onEvent(SplashActivity.this, "entry_startup_activity_key_memory_count", params);
                Intent intent = new Intent(SplashActivity.this, PhoneBoostActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("from", "lock");
                intent.putExtra("isFromStart", false);
                startActivity(intent);
                finish();
            } else if (JunkCleanActivity.class.getSimpleName().equals(to)) {
                Map<String, String> params = new HashMap();
                params.put("country", locationInfo.getCountry());
                MobclickAgent.onEvent(SplashActivity.this, "entry_startup_activity_key_rubbish_count", params);
                Intent intent = new Intent(SplashActivity.this, JunkCleanActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("from", "lock");
                intent.putExtra("isFromStart", false);
                startActivity(intent);
                finish();
            } else if (UserActivity.class.getSimpleName().equals(to)) {
                Map<String, String> params = new HashMap();
                params.put("country", locationInfo.getCountry());
                MobclickAgent.onEvent(SplashActivity.this, "entry_startup_activity_key_appmanager_count", params);
                Intent intent = new Intent(SplashActivity.this, UserActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("from", "lock");
                startActivity(intent);
                finish();
            } else if (SetPasswordActivity.class.getSimpleName().equals(to)) {
                Map<String, String> params = new HashMap();
                params.put("country", locationInfo.getCountry());
                MobclickAgent.onEvent(SplashActivity.this, "entry_startup_activity_key_applock_count", params);
                Intent intent = new Intent(SplashActivity.this, SetPasswordActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("from", "lock");
                startActivity(intent);
                finish();
            } else if (PasswordVerifyActivity.class.getSimpleName().equals(to)) {
                Map<String, String> params = new HashMap();
                params.put("country", locationInfo.getCountry());
                MobclickAgent.onEvent(SplashActivity.this, "entry_startup_activity_key_applock_count", params);
                Intent intent = new Intent(SplashActivity.this, PasswordVerifyActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("from", "lock");
                startActivity(intent);
                finish();
            } else if (MainActivity.class.getSimpleName().equals(to)) {
                Map<String, String> params = new HashMap();
                params.put("country", locationInfo.getCountry());
                MobclickAgent.onEvent(SplashActivity.this, "entry_startup_activity_key_auto_count", params);
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("from", "lock");
                startActivity(intent);
                finish();
            } else {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
            }
        } else if ("desktop".equals(from)) {
            // Desktop targets get no analytics event and no launch flags. The size extra is copied
            // from the current intent, and AD_POSITION is 9 for UnLockFinishActivity and 8 for
            // AppCleanFinishActivity.
            if (UnLockFinishActivity.class.getSimpleName().equals(to)) {
                Intent intent = new Intent(SplashActivity.this, UnLockFinishActivity.class);
                intent.putExtra("from", "deskop");
                intent.putExtra("isFromStart", true);
                intent.putExtra("size", getIntent().getStringExtra("size"));
                intent.putExtra("AD_POSITION", 9);
                startActivity(intent);
                finish();
            } else if (AppCleanFinishActivity.class.getSimpleName().equals(to)) {
                Intent intent = new Intent(SplashActivity.this, AppCleanFinishActivity.class);
                intent.putExtra("from", "deskop");
                intent.putExtra("isFromStart", true);
                intent.putExtra("AD_POSITION", 8);
                startActivity(intent);
                finish();
            } else if (QuickFinishActivity.class.getSimpleName().equals(to)) {
                Intent intent = new Intent(SplashActivity.this, QuickFinishActivity.class);
                intent.putExtra("from", "deskop");
                intent.putExtra("size", getIntent().getStringExtra("size"));
                intent.putExtra("isFromStart", true);
                startActivity(intent);
                finish();
            } else {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
            }
        } else if ("".equals(from)) {
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            finish();
        } else {
            Map<String, String> params = new HashMap();
            params.put("country", locationInfo.getCountry());
            MobclickAgent.onEvent(SplashActivity.this, "entry_startup_activity_appicon_count", params);
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            finish();
        }
    }

    /**
     * Starts both services and requests an ad for slot 10, which waitForAdsThenNavigate may show
     * and onDestroy releases. It also adds the shortcut when FeatureConfig asks and begins the
     * keyguard poll.
     */
    private void startServices() {//启动服务
        Intent supportServiceIntent = new Intent(this, AutoCleanSupportService.class);
        // launchSource is set before the services start.
        AutoCleanApplication.launchSource = 1;
        startService(supportServiceIntent);
        startService(new Intent(this, AutoCleanLocalService.class));
        AdCacheService.requestAd(10);
        if (FeatureConfig.shouldEnsureShortcut(this)) {
            AppUtils.ensureShortcut(this);
        }

        // startTime must be set before the first message, because handleMessage skips the time
        // limit while it is 0.
        startTime = System.currentTimeMillis();
        handler.sendEmptyMessage(200);
    }

    /**
     * Routes after a 1000 ms delay, and does nothing if the activity is already finishing. With a
     * from extra it routes directly; otherwise it asks AdCacheService to show the slot-10 ad and
     * routes from the listener's onClick, or routes at once when tryShowAd returns false.
     */
    private void waitForAdsThenNavigate() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    if (from != null) {
                        navigateByTarget();
                    } else {
                        if (!AdCacheService.tryShowAd(10, getApplicationContext(), new AdManager.OnAdClickListener() {
                            @Override
                            public void onClick() {
                                navigateByTarget();
                            }
                        })) {
                            navigateByTarget();
                        }
                    }
                }
            }
        }, 1000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_launcher);
        TextView versionText = (TextView) findViewById(R.id.app_version);
        versionText.setText(AppUtils.getVersionName());

        locationInfo = new LocationInfoBean(this);
        Map<String, String> params = new HashMap();
        params.put("country", locationInfo.getCountry());
        MobclickAgent.onEvent(SplashActivity.this, "entry_startup_activity_count", params);

        // On recreation, the marker written by onSaveInstanceState triggers routing at once. from
        // and to are still null at this point because onNewIntent runs afterwards, so this takes
        // the last branch to MainActivity.
        if (savedInstanceState != null) {
            String tag = savedInstanceState.getString("k78jb3u76en");
            if (!TextUtils.isEmpty(tag) && tag.equals("jgiu3bgfrtdfg")) {
                navigateByTarget();
            }
        }
        // Reuses onNewIntent to read from and to from the launch intent and to stamp the last ad
        // time for toolbar launches.
        onNewIntent(getIntent());
        policyLayout = (LinearLayout) findViewById(R.id.ll_private_policy_confirm);
        policyLayout.setVisibility(View.GONE);
        startServices();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the keyguard polling and the pending route, which would outlive a closed splash.
        handler.removeCallbacksAndMessages(null);
        // Releases the slot-10 ad requested in startServices.
        AdCacheService.releaseAd(10);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Kept as the current intent, so the size read when routing is this intent's too.
        setIntent(intent);
        from = getIntent().getStringExtra("from");
        to = getIntent().getStringExtra("to");
        if ("toolbar".equals(from)) {
            // Toolbar launches store the current time as the last ad time in AdSettings.
            AdSettings.setLastAdTime(getApplicationContext(), System.currentTimeMillis());
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        if (firstLaunch) {
            // Writes is_new_user as false to the config preferences, once per instance.
            AppUtils.putPreference(SplashActivity.this, "config", "is_new_user", Boolean.valueOf(false));
            firstLaunch = false;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Sends a screen view on every resume, not only on creation.
        Tracker t = AutoCleanApplication.instance.getTracker();
        t.setScreenName(TAG);
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // onCreate checks this marker to tell a recreated splash from a fresh launch.
        outState.putString("k78jb3u76en", "jgiu3bgfrtdfg");
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
