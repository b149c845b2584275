/*
 * Plain holder for one app's icon, package name, display name and locked flag; the adapter reads
 * these fields and shows locked as the row's selected state.
 */
package com.auto.speed.clean.without.applock;

import android.graphics.drawable.Drawable;

public class AppInfo {

    public Drawable icon;
    public String packageName;
    public String appName;
    public boolean locked = false;

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }
}
