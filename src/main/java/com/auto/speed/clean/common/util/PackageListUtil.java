/*
 * Gives the seed package sets for the ignore list: a fixed core set and every system-image package
 * on the device.
 */
package com.auto.speed.clean.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.util.HashSet;
import java.util.Set;

/**
 * Package sets the ignore list starts from.
 */
public class PackageListUtil {

    /**
     * Core packages no clean may touch; a new set on each call, so callers may add to it.
     */
    public static Set<String> getWhitelistPackages() {
        // A new HashSet on every call, so a caller's additions touch no other caller. Duplicates
        // collapse.
        Set<String> set = new HashSet<String>();
        set.add("android");
        set.add("com.android.systemui");
        set.add("com.android.phone");
        set.add("com.android.settings");
        return set;
    }

    /**
     * Every installed package that is part of the system image.
     */
    public static Set<String> getSystemPackages(Context context) {
        Set<String> set = new HashSet<String>();
        for (ApplicationInfo info : context.getPackageManager().getInstalledApplications(0)) {
            // FLAG_SYSTEM is also set on updated preinstalled apps, so those count as system
            // packages too.
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                set.add(info.packageName);
            }
        }
        return set;
    }
}
