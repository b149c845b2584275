/*
 * Draws a full-screen overlay over the lock screen, built from a two-page ViewPager whose keyguard
 * page shows the clock, a battery charging estimate, shortcut buttons and an ad container. show()
 * creates one shared instance on first use, builds its views through setupPager and then, if the
 * static enabled flag allows, adds the window. showWindow and hideWindow pair with onWindowShown
 * and onWindowHidden, which register and unregister the battery and clock receiver and keep the
 * static isShowing flag in step. The exits here all call hideWindow: swiping to the other page,
 * finishing the slide gesture, closing the ad, tapping a shortcut, turning the feature off and
 * setEnabled(false). hideWindow also releases ad id 7, which initViews requests.
 */
package com.auto.speed.clean.without.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.os.BatteryManager;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.auto.speed.clean.R;
import com.auto.speed.clean.ads.external.settings.AdSettings;
import com.auto.speed.clean.ads.internal.bean.LocationInfoBean;
import com.auto.speed.clean.ads.internal.c.adpool.AdManager;
import com.auto.speed.clean.ads.internal.service.AdCacheService;
import com.auto.speed.clean.appmanager.UserActivity;
import com.auto.speed.clean.common.util.AppUtils;
import com.auto.speed.clean.common.util.BatteryUtil;
import com.auto.speed.clean.common.util.DurationUtil;
import com.auto.speed.clean.common.util.NetworkUtil;
import com.auto.speed.clean.inside.junk.JunkCleanActivity;
import com.auto.speed.clean.inside.pb.PhoneBoostActivity;
import com.auto.speed.clean.main.AutoCleanApplication;
import com.auto.speed.clean.main.SplashActivity;
import com.auto.speed.clean.without.applock.PasswordVerifyActivity;
import com.auto.speed.clean.without.applock.SetPasswordActivity;
import com.auto.speed.clean.without.lock.view.MySildingLayout;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class LockScreen {

    /**
     * Set once by show() and never cleared here, so later show() calls reuse the views built with
     * the first context.
     */
    public static LockScreen instance;
    /**
     * True between onWindowShown and onWindowHidden; the time-tick handler checks it before moving
     * lastUpdateTime.
     */
    public static boolean isShowing = false;

    private static final String tag = LockScreen.class.getSimpleName();
    /**
     * Static gate checked by show(); setEnabled(false) also hides a visible overlay.
     */
    private static boolean enabled = true;

    private Context context;
    private WindowManager.LayoutParams layoutParams;

    private TextView weekDateView;
    private TextView hourMinuteView;
    private LinearLayout pagerRoot;

    private WindowManager windowManager;

    private View keyguardView;
    private View spaceView;
    private MySildingLayout slidingLayout;
    /**
     * lastUpdateTime advances only when at least intervalMillis has passed since it last advanced;
     * now holds the time of the latest check.
     */
    private long lastUpdateTime = 0;
    private long now = 0;
    /**
     * Defaults to 120000 ms in initViews unless the ad settings give a positive interval in
     * seconds.
     */
    private long intervalMillis;

    private boolean paused = false;
    private boolean hidden = false;

    private LinearLayout chargingLayout;
    private TextView chargingTimeView;
    private ImageView batteryView;
    /**
     * Two-element result of DurationUtil.toHoursAndMinutes, with hours at index 0 and minutes at
     * index 1; it is reset to zeros on each battery update.
     */
    private long[] chargingTime;
    private AnimationDrawable batteryAnimation;
    private View cleanTip;
    private View boostTip;

    private TextView turnOffView;
    private FrameLayout adContainer;
    /**
     * Registered in onWindowShown and unregistered in onWindowHidden, so the battery and clock
     * views update only while the overlay is up.
     */
    private BroadcastReceiver timeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
                updateBattery(intent);
            } else if (action.equals(Intent.ACTION_TIME_TICK)) {
                updateClock(intent);
                now = System.currentTimeMillis();
                // With intervalMillis at 120000 and a time tick each minute, lastUpdateTime moves
                // on every second tick while the overlay is shown and not paused.
                if (now - lastUpdateTime >= intervalMillis && isShowing && !paused) {
                    lastUpdateTime = now;
                }
            }
        }
    };

    public LockScreen(Context context) {
        this.context = context;

        layoutParams = new WindowManager.LayoutParams();

        // TYPE_SYSTEM_ERROR places the view above normal app windows, and SHOW_WHEN_LOCKED with
        // DISMISS_KEYGUARD lets it appear over the lock screen.
        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
        // The translucent status and navigation flags exist only from KitKat on, so older devices
        // skip them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
	        layoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
	        layoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        }
        // FLAG_SECURE keeps the overlay's content out of screenshots and non-secure displays.
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_SECURE;

        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        // Full-screen size anchored at the top-left corner; the translucent pixel format lets
        // transparent parts of the layout show what lies beneath.
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
    }

    public static LockScreen getInstance() {
        return instance;
    }

    public static void show(Context context, String from) {
        HashMap<String, String> map = new HashMap<>();
        LocationInfoBean locationInfoBean = new LocationInfoBean(context);
        map.put("country", locationInfoBean.getCountry());
        // The analytics event fires on every call, including calls made while the overlay is
        // disabled.
        MobclickAgent.onEvent(context, "receive_start_lock_ation_count", map);

        // The first caller's context is kept for the life of the instance; setupPager must run
        // before showWindow because showWindow adds pagerRoot.
        if (instance == null) {
            instance = new LockScreen(context);
            instance.setupPager();
        }
        if (enabled) {
            instance.showWindow();
        }
    }

    // Adds a transient untouchable overlay window that removes itself after five seconds.
    private void flashOverlay(final WindowManager windowManager) {
        // KEEP_SCREEN_ON in createLayoutParams holds the display on while this empty view is
        // attached.
        final FrameLayout flashView = new FrameLayout(context);
        windowManager.addView(flashView, createLayoutParams());
        flashView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (flashView != null && windowManager != null) {
                    windowManager.removeView(flashView);
                }
            }
        }, 5000);
    }

    private void launchFromLock(Class<?> clz) {
        // Shortcuts go through SplashActivity, passing "lock" in "from" and the target's simple
        // class name in "to". NEW_TASK lets a non-Activity context such as a service start it, and
        // CLEAR_TASK starts that task fresh.
        Intent intent = new Intent(context, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("from", "lock");
        intent.putExtra("to", clz.getSimpleName());
        launchAndDismiss(intent);
    }

    public static void setEnabled(boolean enabled) {
        LockScreen.enabled = enabled;
        // When no instance exists yet, getInstance returns null and the exception is swallowed, so
        // disabling before the first show only clears the flag.
        if (!LockScreen.enabled) {
            try {
                getInstance().hideWindow();
            } catch (Exception e) {
            }
        }
    }

    private View inflateLayout(int part) {
        // Also stores the inflated view in keyguardView, which findView searches, so initViews
        // must call this before any findView.
        keyguardView = LayoutInflater.from(context).inflate(part, null);
        return keyguardView;
    }

    private void setBoostTipVisible(boolean visible) {
        if (boostTip != null) {
            boostTip.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void launchAndDismiss(Intent intent) {
        // Starts the activity first, then records the launch time and removes the overlay.
        context.startActivity(intent);
        recordLastShown();
        hideWindow();
    }

    private void setCleanTipVisible(boolean visible) {
        if (cleanTip != null) {
            cleanTip.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void inflateSpacePage() {
        spaceView = LayoutInflater.from(context).inflate(R.layout.item_lock_space_page, null);
    }

    /**
     * Matches the main window's params but adds NOT_TOUCHABLE, NOT_TOUCH_MODAL and KEEP_SCREEN_ON
     * and leaves out SHOW_WHEN_LOCKED.
     */
    private WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();

        params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        params.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        params.flags |= WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        }
        params.flags |= WindowManager.LayoutParams.FLAG_SECURE;

        params.format = PixelFormat.TRANSLUCENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.TOP | Gravity.LEFT;
        return params;
    }

    /**
     * Each tip's visibility follows its NetworkUtil check every time the window is shown; a tip
     * missing from the layout is skipped by the setters' null checks.
     */
    private void updateTips() {
        if (NetworkUtil.shouldShowBoostTip(context)) {
            setBoostTipVisible(true);
        } else {
            setBoostTipVisible(false);
        }
        if (NetworkUtil.shouldShowCleanTip(context)) {
            setCleanTipVisible(true);
        } else {
            setCleanTipVisible(false);
        }
    }

    private void recordLastShown() {
        // Stores the current time as the last lock launch time in AdSettings; shortcut launches
        // and ad close both call this.
        AdSettings.setLastLockLaunchTime(context, System.currentTimeMillis());
    }

    public View findView(int id) {
        // Throws NullPointerException if called before inflateLayout sets keyguardView.
        return keyguardView.findViewById(id);
    }

    public void updateBattery(Intent intent) {
        // Missing extras read as 0, which matches no charging status and hides the charging views.
        int status = intent.getIntExtra("status", 0);
        int level = intent.getIntExtra("level", 0);
        int plugged = intent.getIntExtra("plugged", 0);
        chargingTime = new long[]{0, 0};
        boolean isPlugged = false;
        // FULL counts as plugged too, so a full battery on the charger still shows the charging
        // row.
        switch (status) {
            case BatteryManager.BATTERY_STATUS_FULL:
            case BatteryManager.BATTERY_STATUS_CHARGING:
                isPlugged = true;
                break;
            default:
                break;
        }

        if (isPlugged) {
            chargingLayout.setVisibility(View.VISIBLE);
            chargingTimeView.setVisibility(View.VISIBLE);
            if (plugged == BatteryManager.BATTERY_PLUGGED_AC) {
                // Remaining time is the per-percent charge time times the missing percent: at
                // level 60 on AC, it is getChargeTimePerPercent(true) * 40.
                chargingTime = DurationUtil.toHoursAndMinutes(BatteryUtil.getChargeTimePerPercent(true) * (100 - level));
            } else if (plugged == BatteryManager.BATTERY_PLUGGED_USB || plugged ==
                    BatteryManager.BATTERY_PLUGGED_WIRELESS) {
                chargingTime = DurationUtil.toHoursAndMinutes(BatteryUtil.getChargeTimePerPercent(false) * (100 - level));
            }else {
                // Any other plugged value, such as 0 while the status still reads full or
                // charging, uses the per-percent drain time times the current level instead.
                chargingTime = DurationUtil.toHoursAndMinutes(BatteryUtil
                        .getDrainTimePerPercent(AutoCleanApplication.instance)*level);
            }

            String strFormat = context.getResources().getString(R.string.charging_time);
            String strTime = "";
            // With zero hours, only the minutes go into the charging_time format; otherwise hours
            // and minutes are joined, for example as "2 h 15".
            if (chargingTime[0] == 0) {
                strTime = String.format(strFormat, chargingTime[1]);
            } else if (chargingTime[0] != 0) {
                strTime = String.format(strFormat, chargingTime[0] + " h " + chargingTime[1]);
            }
            chargingTimeView.setText(strTime);

        } else {
            chargingLayout.setVisibility(View.GONE);
            chargingTimeView.setVisibility(View.GONE);
        }
    }

    public void onCleanClick(View v) {
        launchFromLock(JunkCleanActivity.class);
    }

    public void setupPager() {
        // pagerRoot is the view added to and removed from the window; the keyguard and space pages
        // are built before the adapter that holds them.
        pagerRoot = (LinearLayout) LayoutInflater.from(context).inflate(R.layout
                .layout_viewpagers, null);
        final ViewPager pager = (ViewPager) pagerRoot.findViewById(R.id.container);
        initViews();
        inflateSpacePage();
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping to the space page unlocks and jumps back to the keyguard page.
                if (position == 0) {
                    // Broadcasts the app's private user-present action before the overlay goes
                    // away; onTurnOffClick sends the same action.
                    context.sendBroadcast(new Intent("com.speed.boost.cleaner.PRIVATE_ACTION_USER_PRESENT"));
                    hideWindow();
                    // Selecting item 1 fires onPageSelected again with position 1, which the
                    // position check ignores.
                    pager.setCurrentItem(1);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
        DualViewPagerAdapter adapter = new DualViewPagerAdapter(keyguardView, spaceView);
        pager.setAdapter(adapter);
        // Starting on item 1 keeps item 0 as the swipe target that dismisses the overlay.
        pager.setCurrentItem(1);
    }

    /**
     * The intent is not read, which lets onWindowShown call this with null.
     */
    public void updateClock(Intent intent) {
        Locale locale = Locale.getDefault();
        if (locale == null) {
            locale = Locale.ENGLISH;
        }
        // HH gives a 24-hour clock whatever the device setting; the second pattern gives
        // month/day, two tabs, then the short weekday name.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", locale);
        Date nowDate = new Date(System.currentTimeMillis());
        hourMinuteView.setText(formatter.format(nowDate));
        formatter = new SimpleDateFormat(" MM/dd \t\t E", locale);
        weekDateView.setText(formatter.format(nowDate));
    }

    public void onSpeedClick(View v) {
        launchFromLock(PhoneBoostActivity.class);
    }

    public void showWindow() {
        // The application context's WindowManager is used, so the window is not tied to an
        // activity.
        windowManager = (WindowManager) context.getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
        // If addView throws, onWindowShown is skipped and the receiver is not registered, yet
        // hidden is still cleared and the entry event is still logged.
        try {
            windowManager.addView(pagerRoot, layoutParams);
            onWindowShown();
        } catch (Exception e) {
        }
        hidden = false;

        LocationInfoBean locationInfoBean = new LocationInfoBean(
                AutoCleanApplication.appContext);
        HashMap<String, String> map = new HashMap<>();
        map.put("country", locationInfoBean.getCountry());
        MobclickAgent.onEvent(AutoCleanApplication.appContext,
                "entry_lock_activity_count", map);
    }

    public void onAppManagerClick(View v) {
        launchFromLock(UserActivity.class);
    }

    protected void initViews() {
        inflateLayout(R.layout.activity_keyguard);
        intervalMillis = 120000;
        // A positive interval in seconds from AdSettings overrides the 120000 ms default, so 30
        // gives 30000 ms; 0 or less keeps the default.
        long interval = AdSettings.getIntervalSeconds(context, 4);
        if (interval > 0) {
            intervalMillis = interval * 1000;
        }
        hourMinuteView = (TextView) findView(R.id.hour_minute);
        hourMinuteView.post(new Runnable() {
            @Override
            public void run() {
            }
        });

        weekDateView = (TextView) findView(R.id.week_monthday);
        adContainer = (FrameLayout) findView(R.id.advertisement);
        // The sliding background handles its own touch events and calls hideWindow when its slide
        // gesture finishes.
        slidingLayout = (MySildingLayout) findView(R.id.background);
        chargingLayout = (LinearLayout) findView(R.id.ll_charging);
        chargingTimeView = (TextView) findView(R.id.lock_charging_lefttime);
        cleanTip = findView(R.id.lock_clean_tip);
        boostTip = findView(R.id.lock_boost_tip);
        findView(R.id.lock_clean).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onCleanClick(v);
            }
        });
        findView(R.id.lock_speed).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onSpeedClick(v);
            }
        });
        findView(R.id.lock_appmanager).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onAppManagerClick(v);
            }
        });
        findView(R.id.lock_applock).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onAppLockClick(v);
            }
        });
        slidingLayout.setOnSildingFinishListener(new MySildingLayout.OnSildingFinishListener() {
            @Override
            public void onSildingFinish() {
                hideWindow();
            }
        });
        slidingLayout.setOnTouchListener(slidingLayout);

        findView(R.id.hiding_action).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onHidingActionClick(v);
            }
        });

        findView(R.id.tv_turnoff).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onTurnOffClick(v);
            }
        });
        turnOffView = (TextView) findView(R.id.tv_turnoff);

        batteryView = (ImageView) findView(R.id.battery_drawable);

        // battery_charge must be an animation-list drawable, since getDrawable is cast to
        // AnimationDrawable and started here.
        batteryView.setImageResource(R.drawable.battery_charge);
        batteryAnimation = (AnimationDrawable) batteryView.getDrawable();
        batteryAnimation.start();

        // Ad id 7 is requested here; onWindowShown shows it in adContainer.
        AdCacheService.requestAd(7);
    }

    public void onAppLockClick(View v) {
        // applock_isfirst stays true until SetPasswordActivity clears it after a successful setup,
        // so the first visit opens setup and later visits open verification.
        boolean isFirst = AppUtils.getConfigBoolean(context, "applock_isfirst", true);
        if (isFirst) {
            launchFromLock(SetPasswordActivity.class);
        } else {
            launchFromLock(PasswordVerifyActivity.class);
        }
    }

    public void hideWindow() {
        // hidden is set before removal, so it reads true even if removeView throws.
        hidden = true;
        try {
            // The flash overlay is added before pagerRoot is removed. If windowManager is still
            // null because the window was never shown, the exception skips both steps and is
            // swallowed.
            flashOverlay(windowManager);
            windowManager.removeView(pagerRoot);
        } catch (Exception e) {
        }
        // Runs even when removal failed, so the receiver and the analytics page are closed either
        // way.
        onWindowHidden();
        AdCacheService.releaseAd(7);
    }

    protected void onWindowShown() {
        MobclickAgent.onPageStart(tag);
        MobclickAgent.onResume(context);

        // Refreshes the clock at once instead of waiting up to a minute for the first time tick.
        updateClock(null);
        // The turn-off link starts hidden on every show; onHidingActionClick toggles it.
        turnOffView.setVisibility(View.GONE);
        isShowing = true;
        now = System.currentTimeMillis();
        if (now - lastUpdateTime >= intervalMillis && !paused) {
            lastUpdateTime = System.currentTimeMillis();
        }
        Tracker mTracker = AutoCleanApplication.instance.getTracker();
        mTracker.setScreenName(tag);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        IntentFilter actionFilter = new IntentFilter();
        actionFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        actionFilter.addAction(Intent.ACTION_TIME_TICK);
        actionFilter.addAction("com.deep.clean.lite.ACTION_SCREEN_BOOST");
        // ACTION_BATTERY_CHANGED is sticky, so registering delivers the current battery state
        // right away and updateBattery sets the charging row without waiting for a change.
        context.registerReceiver(timeReceiver, actionFilter);
        AdCacheService.showAdInView(7, adContainer);
        // Closing the ad is recorded as a launch in the timing stored in AdSettings, and it
        // removes the overlay.
        AdCacheService.getAdManager().setCloseListener(7, new AdManager.OnAdCloseListener() {
            @Override
            public void onClose() {
                recordLastShown();
                hideWindow();
            }
        });
        updateTips();
    }

    protected void onWindowHidden() {
        MobclickAgent.onPageEnd(tag);
        MobclickAgent.onPause(context);
        try {
            // unregisterReceiver throws when the receiver is not registered, as after a failed
            // show, so the exception is caught.
            context.unregisterReceiver(timeReceiver);
        } catch (Exception e) {
        }
        isShowing = false;
    }

    public void onHidingActionClick(View v) {
        if (turnOffView.getVisibility() == View.GONE) {
            turnOffView.setVisibility(View.VISIBLE);
        } else {
            turnOffView.setVisibility(View.GONE);
        }
    }

    public void onTurnOffClick(View v) {
        // Passing null works because the toggle ignores its argument; the link is visible when
        // clicked, so this call hides it.
        onHidingActionClick(null);
        final RelativeLayout dialogContainer = (RelativeLayout) findView(R
                .id.dialog_container);
        final FrameLayout turnOffWarning = (FrameLayout) findView(R.id.turn_off_warnning_dialog);
        // Old dialog content is removed first, so repeated clicks leave a single copy of the
        // dialog.
        turnOffWarning.removeAllViews();
        View dialogView = LayoutInflater.from(context).inflate(R
                .layout.activity_turn_off, null);
        turnOffWarning.addView(dialogView);
        dialogView.findViewById(R.id.tv_disable).setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // Disabling saves the setting, broadcasts the private user-present action and
                // hides the overlay; "not now" only closes the dialog.
                AdSettings.setLockScreenEnabled(view.getContext(), false);
                context.sendBroadcast(new Intent("com.speed.boost.cleaner.PRIVATE_ACTION_USER_PRESENT"));
                hideWindow();
                dialogContainer.setVisibility(View.GONE);
            }
        });
        dialogView.findViewById(R.id.ll_not_now).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialogContainer.setVisibility(View.GONE);
            }
        });
        dialogContainer.setVisibility(View.VISIBLE);
    }
}
