/*
 * Pairs a package name with the absolute path of one of its cache folders.
 */
package com.auto.speed.clean.common.util;

/**
 * One cache folder of an installed app.
 */
public class CleanItem {
    public String packageName;
    public String path;

    public CleanItem(String packageName, String path) {
        this.packageName = packageName;
        this.path = path;
    }
}
