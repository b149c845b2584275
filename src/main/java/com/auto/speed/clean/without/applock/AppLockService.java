/*
 * Polls the foreground app with a Handler created with the service. onCreate posts checkTask,
 * which checks and then reposts itself until onDestroy removes it. checkForeground reacts only
 * when the foreground package changes and skips this app's own screens. For a locked package it
 * opens the verify screen, unless that package is the one just unlocked. unlockedPackage is static
 * so that PasswordVerifyActivity can set it through setUnlocked without a reference to the
 * service.
 */
package com.auto.speed.clean.without.applock;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Process;

import java.util.List;

/**
 * Runs while app lock is on (AppLockManager.enable/disable). Twice a second it looks at the app in
 * front; when a locked app comes to the front, it opens PasswordVerifyActivity over it with the
 * package in the "packagename" extra.
 */
public class AppLockService extends Service {

    /**
     * 500 ms between checks.
     */
    private static final long CHECK_INTERVAL = 500;
    /** How far back the usage events are read for the app in front. */
    private static final long EVENT_WINDOW = 60 * 1000;

    /**
     * The locked app the right password let through. It is not asked for again until another app
     * (not this one) has come to the front.
     */
    private static String unlockedPackage;

    private final Handler handler = new Handler();
    /**
     * The package seen at the last change, this app's own included; null before the first check.
     */
    private String lastPackage;
    private final Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            checkForeground();
            // Reposted after each check, so the loop keeps going until onDestroy removes the
            // callback.
            handler.postDelayed(this, CHECK_INTERVAL);
        }
    };

    /**
     * Called by PasswordVerifyActivity when the right password was entered for the package.
     */
    public static void setUnlocked(String packageName) {
        unlockedPackage = packageName;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handler.post(checkTask);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY has the system recreate the service after a kill; onCreate then starts the
        // poll again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(checkTask);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void checkForeground() {
        String top = getForegroundPackage(this);
        // Acts only when the app in front changes.
        if (top == null || top.equals(lastPackage)) {
            return;
        }
        // Stored before the own-package test, so going from this app's screens back to a locked
        // app counts as a change and is checked.
        lastPackage = top;
        // This app's own screens, the verify screen among them, never count.
        if (top.equals(getPackageName())) {
            return;
        }
        // Example: A is unlocked and the user opens B, so the mark clears and going back to A asks
        // again. Going from A to this app and back to A keeps the mark, because this app's screens
        // returned early above.
        if (!top.equals(unlockedPackage)) {
            unlockedPackage = null;
        }
        if (unlockedPackage == null
                && AppLockManager.getInstance().getLockedPackages(this).contains(top)) {
            Intent intent = new Intent(this, PasswordVerifyActivity.class);
            // NEW_TASK is required to start an activity from a service context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("packagename", top);
            startActivity(intent);
        }
    }

    /**
     * The package of the app in front: from API 21 the latest move-to-foreground usage event of the
     * last minute (this needs the usage access the user grants, see hasUsageAccess), before it the
     * top task. Null when nothing is known.
     */
    public static String getForegroundPackage(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            long now = System.currentTimeMillis();
            // Events come in time order and top is overwritten on each match, so the last
            // move-to-foreground in the window wins.
            UsageEvents events = usm.queryEvents(now - EVENT_WINDOW, now);
            // One Event object is reused; getNextEvent fills it on each step.
            UsageEvents.Event event = new UsageEvents.Event();
            String top = null;
            while (events != null && events.hasNextEvent()) {
                events.getNextEvent(event);
                if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                    top = event.getPackageName();
                }
            }
            return top;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for just one task, the top one, and answers with its top activity's package.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        return tasks == null || tasks.isEmpty() ? null : tasks.get(0).topActivity.getPackageName();
    }

    /**
     * False from API 21 while the user has not given this app usage access, without which the app
     * in front is unknown.
     */
    static boolean hasUsageAccess(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return true;
        }
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // checkOpNoThrow returns a mode instead of throwing. Only MODE_ALLOWED counts, so any
        // other mode, MODE_DEFAULT included, gives false.
        return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }
}
