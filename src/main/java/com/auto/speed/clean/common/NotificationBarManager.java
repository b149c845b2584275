/*
 * Shows one ongoing notification with shortcut buttons for the support service and tracks battery
 * state from broadcasts. The constructor registers one receiver for battery and app actions.
 * Battery, trickle and countdown events each queue message 1 on the handler with a 500 ms delay.
 * The handler redraws the notification only while the notification switch is on. Drawing and
 * cancelling both use id 10002, so each redraw replaces the shown notification. release clears the
 * singleton, cancels the notification and unregisters the receiver, so the next getInstance builds
 * a fresh manager.
 */
package com.auto.speed.clean.common;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.auto.speed.clean.R;
import com.auto.speed.clean.ads.internal.bean.LocationInfoBean;
import com.auto.speed.clean.appmanager.UserActivity;
import com.auto.speed.clean.common.util.AppUtils;
import com.auto.speed.clean.inside.junk.JunkCleanActivity;
import com.auto.speed.clean.inside.pb.PhoneBoostActivity;
import com.auto.speed.clean.main.AdSwitchHelper;
import com.auto.speed.clean.main.AutoCleanApplication;
import com.auto.speed.clean.main.MainActivity;
import com.auto.speed.clean.main.SettingActivity;
import com.auto.speed.clean.main.SplashActivity;
import com.auto.speed.clean.without.applock.PasswordVerifyActivity;
import com.auto.speed.clean.without.applock.SetPasswordActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class NotificationBarManager {
	/**
	 * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
	 * creates the manager, and delayed redraws run on that thread.
	 */
	private NotifyHandler handler = new NotifyHandler(this);
	private static NotificationBarManager instance = null;
	private int batteryLevel;
	private int temperature;
	/**
	 * Reset to 15 by stop_trickle_action and overwritten by update_countdown_action.
	 */
	private int countdown = 15;
	/**
	 * Kept in volts after onReceive scales the raw broadcast value.
	 */
	private double voltage = 3.9;
	private boolean charging = false;
	/**
	 * True only for AC power, and updated only while the status says charging or full, so it keeps
	 * its last value otherwise.
	 */
	private boolean plugged = false;
	private long lastTime = 0;
	private final BroadcastReceiver batteryReceiver = new BatteryReceiver(this);
	private AutoCleanSupportService service;
	private AutoCleanApplication application;

	private NotificationBarManager(AutoCleanSupportService service) {
		this.service = service;
		application = (AutoCleanApplication) service.getApplication();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_BATTERY_CHANGED);
		filter.addAction("com.notifications.intent.action.ButtonClick");
		filter.addAction("stop_trickle_action");
		filter.addAction("update_countdown_action");
		filter.addAction("com.auto.speed.clean.ACTION_CLOSE_NOTIFY");
		// Below HONEYCOMB nothing is registered, so the battery fields keep their defaults and no
		// first draw is queued.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			service.registerReceiver(batteryReceiver, filter);
			if (AdSwitchHelper.isNotificationSwitchOn(service)) {
				// Queues the first draw after 500 ms; the switch is checked again when the message
				// runs.
				handler.sendEmptyMessageDelayed(1, 500);
			}
		}
	}

	/**
	 * Once an instance exists the argument is ignored, so the service passed first stays in use
	 * until release.
	 */
	public static NotificationBarManager getInstance(
			AutoCleanSupportService service) {
		if (instance != null)
			return instance;
		instance = new NotificationBarManager(service);
		return instance;
	}

	@SuppressLint("InlinedApi")
	private void setCloseButton(RemoteViews views, int id,
			int requestCode) {
		// Closing sends a broadcast back to this manager's own receiver; FLAG_ONE_SHOT lets the
		// PendingIntent fire only once.
		Intent closeIntent = new Intent("com.auto.speed.clean.ACTION_CLOSE_NOTIFY");
		views.setOnClickPendingIntent(
				id,
				PendingIntent.getBroadcast(service, requestCode, closeIntent,
						PendingIntent.FLAG_ONE_SHOT));
	}

	private void setActivityButton(RemoteViews views, Class<?> target,
			int id, int requestCode) {
		// Every button opens SplashActivity; the real target goes only as its simple class name in
		// the "to" extra, with "from" set to "toolbar".
		Intent intent = new Intent(service, SplashActivity.class);
		// NEW_TASK is required to start an activity from a service context; CLEAR_TASK clears the
		// existing task before the launch.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.putExtra("from", "toolbar");
		intent.putExtra("to", target.getSimpleName());
		// PendingIntents that differ only in extras are treated as equal, so each button needs its
		// own request code; if two shared one, FLAG_UPDATE_CURRENT would make both open the last
		// target set.
		views.setOnClickPendingIntent(id, PendingIntent.getActivity(service, requestCode,
				intent, PendingIntent.FLAG_UPDATE_CURRENT));
	}

	@SuppressLint("InlinedApi")
	private void showNotification() {
		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(service);
		notificationBuilder.setOngoing(true);
		notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
		notificationBuilder.setWhen(lastTime);

		RemoteViews views = new RemoteViews(service.getPackageName(),
				R.layout.notification_bar);
		views.setImageViewResource(R.id.imageView, R.drawable.logo);
		views.setTextViewText(R.id.optimize_text, service.getResources().getString(R.string.junk_clean));
		setActivityButton(views, MainActivity.class,
				R.id.liner_main, 1);
		setActivityButton(views, PhoneBoostActivity.class,
				R.id.liner_memory_speed, 2);// 手机加速按钮
		setActivityButton(views, UserActivity.class,
				R.id.liner_app_manage, 3);
		setActivityButton(views, JunkCleanActivity.class,
				R.id.liner_rubbish_clean, 5);// 垃圾清理按钮
		// Opens SetPasswordActivity while the "applock_isfirst" config value is true, which is
		// also its default, and PasswordVerifyActivity once it is false.
		setActivityButton(views,
				AppUtils.getConfigBoolean(service, "applock_isfirst", true) ? SetPasswordActivity.class
						: PasswordVerifyActivity.class, R.id.liner_app_lock,
				4);// 应用锁按钮
		setCloseButton(views, R.id.notification_close, 10000);// 关闭按钮
		notificationBuilder.setContent(views);
		notificationBuilder
				.setSmallIcon(R.drawable.logo);
		Notification notification = notificationBuilder.build();
		// Plain assignment replaces any flags the builder set.
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).notify(10002,
				notification);
	}

	public void dismissNotification() {
		((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE))
				.cancel(10002);
	}

	public void setNotificationEnabled(boolean enabled) {
		// Disabling cancels at once; enabling only queues a redraw after 500 ms, and only above
		// GINGERBREAD_MR1, which is the constructor's HONEYCOMB check.
		if (!enabled)
			dismissNotification();
		else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1)
			handler.sendEmptyMessageDelayed(1, 500);
	}

	public void showNotificationSafely() {
		// Nothing is drawn at or below ICE_CREAM_SANDWICH, and an exception from building or
		// posting is printed, not thrown.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			try {
				showNotification();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
	}

	public void release() {
		// The next support service builds a new manager bound to itself.
		instance = null;
		dismissNotification();
		try {
			service.unregisterReceiver(batteryReceiver);
			return;
		} catch (Exception ex) {
			// receiver may not be registered
		}
	}

	class NotifyHandler extends Handler {
		final NotificationBarManager outer;

		NotifyHandler(NotificationBarManager outer) {
			this.outer = outer;
		}

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// Reading the switch again here means a redraw queued before the user turned it
				// off does nothing.
				if (AdSwitchHelper.isNotificationSwitchOn(AutoCleanApplication.appContext)) {
                    outer.showNotificationSafely();
                }
				break;
			}
		}
	}

	class BatteryReceiver extends BroadcastReceiver {
		final NotificationBarManager outer;

		BatteryReceiver(NotificationBarManager outer) {
			this.outer = outer;
		}

		@SuppressWarnings("deprecation")
		public void onReceive(Context context, Intent intent) {
			switch (intent.getAction()) {
			case "com.auto.speed.clean.ACTION_CLOSE_NOTIFY":
				// Stores the switch as off and logs a close event tagged with the country from
				// LocationInfoBean.
				SettingActivity.updateNotificationSwitch(context, false);
				LocationInfoBean bean = new LocationInfoBean(context);
				HashMap<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("country", bean.getCountry());
				MobclickAgent.onEvent(context, "notifybar_close_notification_count", hashMap);
				break;
			case Intent.ACTION_BATTERY_CHANGED:
				temperature = intent.getIntExtra(
						BatteryManager.EXTRA_TEMPERATURE, 0);
				// The application keeps the raw reading, before the scaling below.
				AutoCleanApplication.batteryTemperature = temperature;
				// Divides by 10 until the value is at most 100: a raw 315 becomes 31, and a raw
				// 100 stays 100.
				if (temperature > 0)
					while (temperature > 100)
						temperature /= 10;
				// Turns level into a percent of scale: level 45 with scale 50 gives 90.
				batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL,
						100)
						* 100
						/ intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
				int rawVoltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
				// Values of 1000 or more are read as millivolts, so 3850 gives 3.85; 10 to 999 are
				// divided by 100, so 385 gives 3.85; smaller values are used as they are.
				if (rawVoltage >= 1000)
					voltage = rawVoltage / 1000.0D;
				else if (rawVoltage >= 10)
					voltage = rawVoltage / 100.0D;
				else
					voltage = rawVoltage / 1.0D;
				switch (intent.getIntExtra(BatteryManager.EXTRA_STATUS, 1)) {
				case BatteryManager.BATTERY_STATUS_CHARGING:
				case BatteryManager.BATTERY_STATUS_FULL:
					charging = true;
					break;
				default:
					charging = false;
				}
				if (charging) {
					switch (intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 1)) {
					case BatteryManager.BATTERY_PLUGGED_AC:
						plugged = true;
						break;
					case BatteryManager.BATTERY_PLUGGED_USB:
					case BatteryManager.BATTERY_PLUGGED_WIRELESS:
						plugged = false;
						break;
					default:
						plugged = false;
					}
				}
				// Each battery broadcast queues another redraw, 500 ms later.
				handler.sendEmptyMessageDelayed(1, 500);
				break;
			case "stop_trickle_action":
				countdown = 15;
				handler.sendEmptyMessageDelayed(1, 500);
				break;
			case "update_countdown_action":
				countdown = intent.getIntExtra("countdown_extra", 0);
				handler.sendEmptyMessageDelayed(1, 500);
				break;
			}
		}
	}
}
