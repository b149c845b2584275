/*
 * Process-wide holder for app-lock settings stored through AppUtils config keys: the on/off flag,
 * the password and the comma-joined list of locked packages. enable and disable write the flag,
 * then start or stop AppLockService only when its running state differs. setLockedPackages chooses
 * between them by whether the set is empty. ensureServiceRunning reads the context stored by
 * setContext, so setContext must be called before it.
 */
package com.auto.speed.clean.without.applock;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.auto.speed.clean.common.util.AppUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AppLockManager {

    private static AppLockManager instance = null;
    private Context context;

    private AppLockManager() {
    }

    public static synchronized AppLockManager getInstance() {
        if (instance == null) {
            synchronized (AppLockManager.class) {
                if (instance == null) {
                    instance = new AppLockManager();
                }
            }
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Compares the fully qualified class name against at most 100 services returned by
     * getRunningServices.
     */
    public boolean isServiceRunning(Context context, String serviceName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context
                .ACTIVITY_SERVICE);

        List<ActivityManager.RunningServiceInfo> serviceList = activityManager
                .getRunningServices(100);

        for (ActivityManager.RunningServiceInfo serviceInfo : serviceList) {
            if (serviceName.equals(serviceInfo.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Restarts the service when the stored flag says the lock is on but the service is not
     * running; with the flag off it does nothing.
     */
    public void ensureServiceRunning() {
        boolean isOpen = AppUtils.getConfigBoolean(context, "is_applock_open", false);
        if (isOpen && !isServiceRunning(context, AppLockService.class.getName())) {
            enable(context);
        }
    }

    public void enable(Context context) {
        // The flag is written before the running check, so it is stored as on even when the
        // service is already running.
        AppUtils.putConfigBoolean(context, "is_applock_open", true);
        if (!isServiceRunning(context, AppLockService.class.getName())) {
            Intent intent = new Intent(context, AppLockService.class);
            context.startService(intent);
        }
    }

    public void disable(Context context) {
        AppUtils.putConfigBoolean(context, "is_applock_open", false);
        if (isServiceRunning(context, AppLockService.class.getName())) {
            Intent intent = new Intent(context, AppLockService.class);
            context.stopService(intent);
        }
    }

    /** Stores the app-lock password (its digits), replacing any earlier one. */
    public void savePassword(Context context, String password) {
        AppUtils.putConfigString(context, "applock_password", password);
    }

    /** True when the digits match the stored password; false while none is stored. */
    public boolean checkPassword(Context context, String password) {
        return password.equals(AppUtils.getConfigString(context, "applock_password", null));
    }

    /** The packages the user chose to lock; empty while none are. */
    public Set<String> getLockedPackages(Context context) {
        // Package names hold no commas, so splitting on "," restores the set that was joined; for
        // example "com.a,com.b" becomes {com.a, com.b}.
        return new HashSet<>(Arrays.asList(TextUtils.split(
                AppUtils.getConfigString(context, "applock_packages", ""), ",")));
    }

    /** Stores the chosen packages and turns the lock on (enable) for some, off (disable) for none. */
    public void setLockedPackages(Context context, Set<String> packages) {
        AppUtils.putConfigString(context, "applock_packages", TextUtils.join(",", packages));
        // An empty set is stored as an empty string, which getLockedPackages reads back as an
        // empty set.
        if (packages.isEmpty()) {
            disable(context);
        } else {
            enable(context);
        }
    }

}
