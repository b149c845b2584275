/*
 * Runs as a long-lived service that reports its creation to analytics, with country and launch
 * source, and starts AdCacheService when the ad cache switch is 1. It also sets up the
 * screen-state monitor, notification bar and app lock managers. ToggleState events from EventBus
 * turn the notification bar on or off, and each start command can rebuild the bar after a second
 * and asks AppLockManager to keep its service running. onDestroy drops the foreground state,
 * releases the monitor and notification bar, and unregisters from EventBus.
 */
package com.auto.speed.clean.common;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import com.auto.speed.clean.ads.external.settings.AdSettings;
import com.auto.speed.clean.ads.internal.bean.LocationInfoBean;
import com.auto.speed.clean.ads.internal.service.AdCacheService;
import com.auto.speed.clean.common.model.ToggleState;
import com.auto.speed.clean.common.util.AppUtils;
import com.auto.speed.clean.common.util.SizeFormatter;
import com.auto.speed.clean.main.AdSwitchHelper;
import com.auto.speed.clean.main.AutoCleanApplication;
import com.auto.speed.clean.without.applock.AppLockManager;
import com.auto.speed.clean.without.lock.ScreenStateMonitor;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 常驻内存服务
 */
public class AutoCleanSupportService extends Service {
    private static final String TAG = AutoCleanSupportService.class.getSimpleName();
    private ScreenStateMonitor lockManager;
    private NotificationBarManager notificationBar;
    private LocationInfoBean locationInfo;
    /**
     * Defaults to 10000 ms; a positive AdSettings interval overrides it, e.g. 30 seconds gives
     * 30000 ms.
     */
    private long intervalMillis;

    /**
     * Calls startForeground, with an empty notification, only when SDK_INT is below 18. Any
     * exception is swallowed so onCreate carries on.
     */
    private void startForegroundCompat() {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                startForeground(9527518, new Notification());
            }

        } catch (Exception e) {
        }

    }

    /**
     * notificationBar is assigned in onCreate, so this must not be called before the service is
     * created.
     */
    public void setNotificationActive(boolean active) {
        notificationBar.setNotificationEnabled(active);
    }

    /**
     * Returns null, so the service is started but never bound.
     */
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onCreate() {
        super.onCreate();
        locationInfo = new LocationInfoBean(this);
        HashMap map = new HashMap();
        map.put("country", locationInfo.getCountry());
        // Records how the service was started; BootReceiver sets launchSource to 3 or 2 before
        // starting this service.
        map.put("flag", AutoCleanApplication.launchSource + "");
        MobclickAgent.onEvent(this, "create_support_service_count", map);
        // Only the value 1 starts the ad cache service; any other value leaves it stopped.
        if (AdSettings.getAdCacheSwitch(this) == 1) {
            startService(new Intent(this, AdCacheService.class));
        }

        lockManager = ScreenStateMonitor.getInstance(this);
        notificationBar = NotificationBarManager.getInstance(this);
        AppLockManager.getInstance().setContext(this.getApplicationContext());
        // Each preference read supplies its default: an empty day, a count of 0 and true for
        // is_new_user.
        String savedDay = (String) AppUtils.getPreference(this, "config", "splash_int_show_day", String.class, "");
        String today = AppUtils.getCurrentDate();
        int savedCount = (Integer) AppUtils.getPreference(this, "config", "splash_int_show_count", Integer.class, Integer.valueOf(0));
        boolean isNewUser = (Boolean) AppUtils.getPreference(this, "config", "is_new_user", Boolean.class, Boolean.valueOf(true));
        this.intervalMillis = 10000L;
        long intervalSeconds = AdSettings.getIntervalSeconds(this, 5);
        if (intervalSeconds > 0L) {
            this.intervalMillis = intervalSeconds * 1000L;
        }
        // Time of the last interstitial load, 0 when never stored.
        long lastIntTime = (Long) AppUtils.getPreference(this, "config", "service_int_loaded_time", Long.class, Integer.valueOf(0));
        long now = System.currentTimeMillis();
        if (now - lastIntTime >= this.intervalMillis && (savedCount < 3 || SizeFormatter.isEmpty(savedDay) || !savedDay.equals(today)) && !isNewUser) {
        }
        startForegroundCompat();

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        MobclickAgent.onResume(this);
    }

    /**
     * Unregisters before super.onDestroy so no later ToggleState event reaches the released
     * notificationBar.
     */
    public void onDestroy() {
        // Passing true also removes the foreground notification.
        this.stopForeground(true);

        if (this.lockManager != null) {
            this.lockManager.destroy();
        }

        if (this.notificationBar != null) {
            this.notificationBar.release();
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        super.onDestroy();
    }

    /**
     * Runs on an EventBus background thread; the catch keeps a failure here from reaching
     * EventBus.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(ToggleState event) {
        try {
            this.notificationBar.setNotificationEnabled(event.getEnabled());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        if (AdSwitchHelper.isNotificationSwitchOn(this)) {
            // A Handler created here binds to the main looper, because onStartCommand runs on the
            // main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Turning the bar off and then on, one second after the start, rebuilds the
                    // notification.
                    AutoCleanSupportService.this.setNotificationActive(false);
                    AutoCleanSupportService.this.setNotificationActive(true);
                }
            }, 1000L);
        }
        // Runs on every start command, whether or not the notification switch is on.
        AppLockManager.getInstance().ensureServiceRunning();
        // After being killed, the service is not recreated unless new start intents are pending.
        return START_NOT_STICKY;
    }


}
