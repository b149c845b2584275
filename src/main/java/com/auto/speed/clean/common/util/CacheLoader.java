/*
 * Builds the map the junk scan uses to tell installed apps from leftovers. It lists the installed
 * packages and, under each storage root, checks for that package's Android/data cache folder.
 * Found folders are stored as CleanItems.
 */
package com.auto.speed.clean.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the storage roots and, for every installed app, the cache folders it has on them.
 */
public class CacheLoader {
    private Context context;

    public CacheLoader(Context context) {
        // The context is used only for the package manager.
        this.context = context;
    }

    /**
     * The storage roots to scan, as absolute paths without a trailing slash: the primary external
     * storage.
     */
    public Collection<String> getStoragePaths() {
        // Only one root is returned, so each loop over the roots runs once.
        return Collections.singletonList(Environment.getExternalStorageDirectory().getAbsolutePath());
    }

    /**
     * Installed package name → its cache folders (<root>/Android/data/<package>/cache on each
     * storage root). Every installed package has a key, even with no folder on disk.
     */
    public Map<String, List<CleanItem>> loadCache() {
        Map<String, List<CleanItem>> map = new HashMap<String, List<CleanItem>>();
        Collection<String> roots = getStoragePaths();
        PackageManager pm = context.getPackageManager();
        // Flags 0 lists every installed package, system ones included.
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            List<CleanItem> items = new ArrayList<CleanItem>();
            for (String root : roots) {
                File cache = new File(root + "/Android/data/" + info.packageName + "/cache");
                // Only existing folders become items.
                if (cache.isDirectory()) {
                    items.add(new CleanItem(info.packageName, cache.getAbsolutePath()));
                }
            }
            // Every package gets a key, even with an empty list. scanResidual's containsKey relies
            // on this to treat a package as installed.
            map.put(info.packageName, items);
        }
        return map;
    }
}
