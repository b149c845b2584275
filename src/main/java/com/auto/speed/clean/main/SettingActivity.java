/*
 * Shows the settings screen: each feature row has an image switch whose on or off icon mirrors a
 * stored AdSettings value, and a tap flips the value, redraws the icon and writes it back.
 * onCreate must set the static instance and locationInfo before initViews, which loads stored
 * state, hides rows according to their FeatureConfig mode and logs an entry event tagged with the
 * country. The static updateNotificationSwitch lets other code change the notification setting and
 * reach the live screen through instance, which onDestroy clears. Other rows open a feedback email
 * chooser, the about screen, the privacy policy and the store page.
 */
package com.auto.speed.clean.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.auto.speed.clean.R;
import com.auto.speed.clean.ads.external.settings.AdSettings;
import com.auto.speed.clean.ads.internal.bean.LocationInfoBean;
import com.auto.speed.clean.common.BaseActivity;
import com.auto.speed.clean.common.model.ToggleState;
import com.auto.speed.clean.common.util.AppUtils;
import com.auto.speed.clean.without.lock.overlay.OverlayPermission;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends BaseActivity implements OnClickListener {
    private static final String TAG = SettingActivity.class.getSimpleName();

    /**
     * Holds the most recently created screen for updateNotificationSwitch. onCreate sets it, and
     * onDestroy clears it only while it still points at the closing screen.
     */
    private static SettingActivity instance;

    private RelativeLayout markLayout;
    private RelativeLayout feedbackLayout;
    private RelativeLayout aboutLayout;
    private RelativeLayout privacyLayout;

    /**
     * Each ImageView switch is paired with a boolean holding its current value. onClick inverts
     * the boolean before saving it, so a tap flips the stored setting only while the boolean
     * matches what is stored.
     */
    private ImageView chargeSwitch;
    private boolean chargeEnabled = false;

    private ImageView notificationSwitch;
    /**
     * This true default is never shown, because initViews replaces it with the stored value.
     */
    private boolean notificationEnabled = true;

    private ImageView appCleanSwitch;
    /**
     * initViews never loads this field; the app-clean click computes it from AdSettings on every
     * tap.
     */
    private boolean appCleanEnabled = false;

    private ImageView unlockSwitch;
    private boolean unlockEnabled = false;

    private ImageView shortcutSwitch;
    private boolean shortcutEnabled = false;


    private TextView versionText;

    private LocationInfoBean locationInfo;

    /**
     * Binds the rows and switches to this listener, sets each icon from stored state and hides
     * rows whose mode is not 2. It reads locationInfo at the end, so it fails if onCreate has not
     * created locationInfo first.
     */
    private void initViews() {
        findViewById(R.id.ll_title).setOnClickListener(this);

        markLayout = (RelativeLayout) findViewById(R.id.rl_mark);
        markLayout.setOnClickListener(this);
        feedbackLayout = (RelativeLayout) findViewById(R.id.rl_feedback);
        feedbackLayout.setOnClickListener(this);
        aboutLayout = (RelativeLayout) findViewById(R.id.rl_about);
        aboutLayout.setOnClickListener(this);
        privacyLayout = (RelativeLayout) findViewById(R.id.rl_privacy);
        privacyLayout.setOnClickListener(this);
        chargeSwitch = (ImageView) findViewById(R.id.img_off_on);
        chargeSwitch.setOnClickListener(this);
        unlockSwitch = (ImageView) findViewById(R.id.img_unlock_off_on);
        unlockSwitch.setOnClickListener(this);
        appCleanSwitch = (ImageView) findViewById(R.id.f1_appclean_img_off_on);
        appCleanSwitch.setOnClickListener(this);

        versionText = (TextView) findViewById(R.id.tv_version);
        versionText.setText(AppUtils.getVersionName());

        chargeEnabled = AdSettings.isChargeEnabled(this);
        if (chargeEnabled) {
            chargeSwitch.setImageResource(R.drawable.switch_on);
        } else {
            chargeSwitch.setImageResource(R.drawable.switch_off);
        }

        notificationSwitch = (ImageView) findViewById(R.id.img_notification_off_on);
        notificationSwitch.setOnClickListener(this);
        notificationEnabled = AdSettings.isNotificationEnabled(this);
        if (notificationEnabled) {
            notificationSwitch.setImageResource(R.drawable.switch_on);
        } else {
            notificationSwitch.setImageResource(R.drawable.switch_off);
        }
        shortcutSwitch = (ImageView) findViewById(R.id.img_short_off_on);
        shortcutSwitch.setOnClickListener(this);
        shortcutEnabled = AdSettings.isShortcutEnabled(this);
        if (shortcutEnabled) {
            shortcutSwitch.setImageResource(R.drawable.switch_on);
        } else {
            shortcutSwitch.setImageResource(R.drawable.switch_off);
        }
        // The app-clean icon starts from FeatureConfig.isAppCleanOn, while a tap computes the new
        // value from the AdSettings value.
        if (FeatureConfig.isAppCleanOn(this.getApplicationContext())) {
            appCleanSwitch.setImageResource(R.drawable.switch_on);
        } else {
            appCleanSwitch.setImageResource(R.drawable.switch_off);
        }
        unlockEnabled = AdSettings.isUnlockEnabled(this);
        if (unlockEnabled) {
            unlockSwitch.setImageResource(R.drawable.switch_on);
        } else {
            unlockSwitch.setImageResource(R.drawable.switch_off);
        }


        // Each row is visible only when its mode is exactly 2, and any other value hides it. A
        // hidden row's switch keeps its listener but cannot be tapped.
        if (FeatureConfig.getNotificationMode(this) == 2) {
            findViewById(R.id.rl_notification_on_off).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.rl_notification_on_off).setVisibility(View.GONE);
        }

        if (FeatureConfig.getUnlockMode(this) == 2) {
            findViewById(R.id.rl_unlock_on_off).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.rl_unlock_on_off).setVisibility(View.GONE);
        }

        if (FeatureConfig.getShortcutMode(this) == 2) {
            findViewById(R.id.rl_short_cut_on_off).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.rl_short_cut_on_off).setVisibility(View.GONE);
        }

        if (FeatureConfig.getChargeMode(this) == 2) {
            findViewById(R.id.rl_boost_charge_on_off).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.rl_boost_charge_on_off).setVisibility(View.GONE);
        }

        if (FeatureConfig.getApkCleanMode(this) == 2) {
            findViewById(R.id.rl_apk_clean_on_off).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.rl_apk_clean_on_off).setVisibility(View.GONE);
        }


        // Counts each entry to the screen, tagged with the country from locationInfo.
        Map<String, String> params = new HashMap();
        params.put("country", locationInfo.getCountry());
        MobclickAgent.onEvent(this, "entry_setting_activity_count", params);
    }

    /**
     * Static so callers outside this screen can change the notification setting. The icon is
     * redrawn, and the screen's switch state set, only when a live, non-finishing instance exists,
     * but the ToggleState event is posted and the value stored every time, even with no settings
     * screen open.
     */
    public static final void updateNotificationSwitch(Context context, boolean enable) {
        if (null != instance && !instance.isFinishing()) {
            instance.notificationEnabled = enable;
            ImageView notificationSwitch = (ImageView) instance.findViewById(R.id.img_notification_off_on);
            if (enable) {
                notificationSwitch.setImageResource(R.drawable.switch_on);
            } else {
                notificationSwitch.setImageResource(R.drawable.switch_off);
            }
        }
        ToggleState state = new ToggleState();
        state.setEnabled(enable);
        EventBus.getDefault().post(state);
        AdSettings.setNotificationEnabled(context, enable);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; an id not listed here does nothing.
        switch (v.getId()) {
            case R.id.ll_title:
                finish();
                break;
            case R.id.rl_feedback:
                // Builds a send intent with the message/rfc822 type and wraps it in a chooser, so
                // the user picks the email app.
                Intent data = new Intent(Intent.ACTION_SEND);
                data.putExtra(Intent.EXTRA_EMAIL, "feedback@mail.example");
                data.putExtra(Intent.EXTRA_SUBJECT, "");
                data.putExtra(Intent.EXTRA_CC, new String[]{"feedback@mail.example"});
                data.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
                data.putExtra(Intent.EXTRA_TEXT, "");
                data.setType("message/rfc822");
                Intent intent = Intent.createChooser(data, getString(R.string.chose_the_software_to_send_email));
                startActivity(intent);
                break;
            case R.id.rl_about:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.rl_privacy:
                // Any exception from starting the viewer, such as having no app for the URI, is
                // swallowed, so the tap then does nothing.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, AppUtils.getPrivacyPolicyUri(this)));
                    System.gc();
                } catch (Exception e) {

                }
                break;
            case R.id.f1_appclean_img_off_on:
                // The new value is the inverse of the stored AdSettings value, not of the field.
                // For example, a stored true gives false, an off icon and false saved.
                if (!AdSettings.isAppCleanEnabled(getApplicationContext())) {
                    appCleanEnabled = true;
                } else {
                    appCleanEnabled = false;
                }

                if (appCleanEnabled) {
                    appCleanSwitch.setImageResource(R.drawable.switch_on);
                } else {
                    appCleanSwitch.setImageResource(R.drawable.switch_off);
                }
                AdSettings.setAppCleanEnabled(this, appCleanEnabled);
                break;
            case R.id.img_unlock_off_on:
                // Flips the field, redraws the icon and then saves the value, so the stored
                // setting follows the field.
                unlockEnabled = !unlockEnabled;
                if (unlockEnabled) {
                    unlockSwitch.setImageResource(R.drawable.switch_on);
                } else {
                    unlockSwitch.setImageResource(R.drawable.switch_off);
                }
                AdSettings.setUnlockEnabled(this, unlockEnabled);
                break;
            case R.id.rl_mark:
                try {
                    // Targets the Play Store activity by explicit class name. If that start
                    // throws, for example when that activity is absent, the catch retries with a
                    // plain VIEW intent for the same URI, and that retry has no catch of its own.
                    Intent playStoreIntent = new Intent(Intent.ACTION_VIEW, AppUtils.buildPlayStoreUri(getApplicationContext().getPackageName()));
                    playStoreIntent.setClassName("com.android.vending", "com.android.vending.AssetBrowserActivity");
                    startActivity(playStoreIntent);
                    System.gc();
                } catch (Exception e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, AppUtils.buildPlayStoreUri(getApplicationContext().getPackageName())));
                }
                break;
            case R.id.img_short_off_on:
                // Turning the switch on also asks AppUtils to create the launcher shortcut, and
                // turning it off removes it, before the value is saved.
                shortcutEnabled = !shortcutEnabled;
                if (shortcutEnabled) {
                    shortcutSwitch.setImageResource(R.drawable.switch_on);
                    AppUtils.ensureShortcut(this);
                } else {
                    shortcutSwitch.setImageResource(R.drawable.switch_off);
                    AppUtils.removeShortcut(this);
                }
                AdSettings.setShortcutEnabled(this, shortcutEnabled);
                break;
            case R.id.img_notification_off_on:
                // Flips the field here; the static helper then assigns the same value again,
                // redraws the icon, posts the ToggleState event and saves the value.
                notificationEnabled = !notificationEnabled;
                updateNotificationSwitch(this, notificationEnabled);
                break;

            case R.id.img_off_on:
                // Enabling also calls OverlayPermission.ensureOverlayPermission, while disabling
                // only saves false.
                chargeEnabled = !chargeEnabled;
                if (chargeEnabled) {
                    chargeSwitch.setImageResource(R.drawable.switch_on);
                    AdSettings.setChargeEnabled(this, true);
                    OverlayPermission.getInstance().ensureOverlayPermission(this);
                } else {
                    chargeSwitch.setImageResource(R.drawable.switch_off);
                    AdSettings.setChargeEnabled(this, false);
                }
                // Logs each flip with the country and the new value as the string "true" or
                // "false".
                Map<String, String> params = new HashMap();
                params.put("country", locationInfo.getCountry());
                params.put("boost_charging", String.valueOf(chargeEnabled));
                MobclickAgent.onEvent(this, "entry_setting_activity_switch_count", params);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // instance and locationInfo must both be set before initViews runs.
        instance = this;
        locationInfo = new LocationInfoBean(this);
        initViews();

        // Reports one screen view per creation, not one per resume.
        Tracker t = AutoCleanApplication.instance.getTracker();
        t.setScreenName(TAG);
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so the static helper stops drawing into a destroyed activity; a newer screen
        // that has taken its place keeps it.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onResume so that the analytics page time under TAG covers the period the
        // screen is visible.
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(TAG);
    }

}
