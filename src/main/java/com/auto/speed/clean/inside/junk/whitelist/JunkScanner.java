/*
 * Runs the junk scan in answer to bus events. JunkFilter loads the installed apps with their cache
 * folders, JunkFolder loads the storage roots, and JunkIndex then walks the cache, apk, residual
 * and ad categories in turn. Each find is added to scanResult and posted on its own, and each
 * category ends with a done marker. A stop event sets a flag the loops check. The remaining
 * categories still post their done markers but find nothing. cacheMap and storagePaths must be
 * filled before JunkIndex arrives.
 */
package com.auto.speed.clean.inside.junk.whitelist;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.auto.speed.clean.R;
import com.auto.speed.clean.common.model.CleanEvent;
import com.auto.speed.clean.common.model.IntHolder;
import com.auto.speed.clean.common.model.JunkItemHolder;
import com.auto.speed.clean.common.model.TagHolder;
import com.auto.speed.clean.common.util.CacheLoader;
import com.auto.speed.clean.common.util.CleanItem;
import com.auto.speed.clean.common.util.ScanResult;
import com.auto.speed.clean.inside.junk.JunkCleanActivity;
import com.auto.speed.clean.inside.junk.model.JunkCleaner;
import com.auto.speed.clean.inside.junk.model.JunkFilter;
import com.auto.speed.clean.inside.junk.model.JunkFolder;
import com.auto.speed.clean.inside.junk.model.JunkIndex;
import com.auto.speed.clean.inside.junk.model.JunkItem;
import com.auto.speed.clean.inside.junk.model.JunkMatcher;
import com.auto.speed.clean.inside.junk.model.JunkSorter;
import com.auto.speed.clean.main.AutoCleanApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The junk scan engine. It answers the junk screen over EventBus: JunkFilter (read the installed
 * apps, answer JunkSorter), JunkFolder (read the storage roots, answer JunkMatcher), JunkIndex
 * (scan cache 2, apk 3, residual 4 and ad 5, posting a JunkItemHolder per item and IntHolder(n)
 * when category n is done), model.JunkScanner and JunkCleaner (stop). Categories the screen has
 * already marked done are skipped, and so are the packages and paths the ignore list holds.
 */
public class JunkScanner {
    private static JunkScanner instance;

    private Context context;
    /**
     * The map, roots and flags are volatile because one bus thread writes them and another reads
     * them.
     */
    private volatile Map<String, List<CleanItem>> cacheMap;
    private volatile Collection<String> storagePaths;
    /**
     * True only while a JunkIndex scan runs. The finally block resets it even when a category
     * throws.
     */
    private volatile boolean scanning;
    /**
     * Set by the stop events and cleared at the start of each scan.
     */
    private volatile boolean stopped;
    /**
     * Replaced at each scan start. A caller holding the old object keeps the previous result.
     */
    private ScanResult scanResult = new ScanResult();

    /**
     * Creates the engine on first call and registers it on the bus; a later call takes the new
     * context.
     */
    public static synchronized JunkScanner getInstance(Context context) {
        if (instance == null) {
            instance = new JunkScanner();
            // Registered once, so each event reaches a single engine.
            EventBus.getDefault().register(instance);
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    public boolean isScanning() {
        return scanning;
    }

    /**
     * The items the last scan posted and their summed size.
     */
    public ScanResult getScanResult() {
        return scanResult;
    }

    /**
     * Reads every installed app with its cache folders and hands the map to the application,
     * whose junk screen uses it to tell app data from leftovers.
     */
    private synchronized void loadApps() {
        // synchronized on the engine, as the JunkIndex handler is, so a reload waits for a running
        // scan and a scan never sees the map swapped. The cast holds because context is always the
        // application context.
        cacheMap = new CacheLoader(context).loadCache();
        ((AutoCleanApplication) context).setCleanItems(cacheMap);
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(JunkFilter event) {
        loadApps();
        // JunkSorter is posted only after the map is in place, so whoever waits for it can request
        // the scan.
        EventBus.getDefault().post(new JunkSorter());
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(JunkFolder event) {
        // Only the roots are read here; no folder is touched yet.
        storagePaths = new CacheLoader(context).getStoragePaths();
        EventBus.getDefault().post(new JunkMatcher());
    }

    /**
     * The junk screen comes to the front: apps may have come or gone meanwhile, so read them
     * again.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(CleanEvent event) {
        // A full reload, so both installs and uninstalls are picked up.
        loadApps();
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(com.auto.speed.clean.inside.junk.model.JunkScanner event) {
        // Only sets the flag. A running scan sees it at its next check.
        stopped = true;
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(JunkCleaner event) {
        // Same as the other stop event.
        stopped = true;
    }

    /**
     * Scans the categories the screen has not marked done, one after the other.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public synchronized void onEventAsync(JunkIndex event) {
        // synchronized, so a second JunkIndex waits until the first scan is done.
        scanning = true;
        // Cleared here, so a stop that came before this scan is forgotten.
        stopped = false;
        scanResult = new ScanResult();
        // the screen posts this only once JunkSorter and JunkMatcher have come
        Map<String, List<CleanItem>> apps = cacheMap;
        Collection<String> roots = storagePaths;
        // The ignore lists are read once per scan. Changes made during a scan apply from the next
        // one.
        List<String> ignored = JunkWhitelistManager.getInstance(context).getAllIgnoredPackages();
        List<String> ignoredPaths = JunkWhitelistManager.getInstance(context).getPatchWhitelist();
        try {
            // A category runs only if the screen has not marked it done. Its IntHolder is posted
            // even after a stop, so the screen always learns the category is finished.
            if (!JunkCleanActivity.cacheDone) {
                scanCache(apps, ignored);
                EventBus.getDefault().post(new IntHolder(2));
            }
            if (!JunkCleanActivity.apkDone) {
                // The apk scan walks each root through every folder below it.
                for (String root : roots) {
                    scanApks(new File(root), ignoredPaths);
                }
                EventBus.getDefault().post(new IntHolder(3));
            }
            if (!JunkCleanActivity.residualDone) {
                for (String root : roots) {
                    scanResidual(root, apps, ignored);
                }
                EventBus.getDefault().post(new IntHolder(4));
            }
            if (!JunkCleanActivity.adDone) {
                for (String root : roots) {
                    scanAds(root, ignoredPaths);
                }
                EventBus.getDefault().post(new IntHolder(5));
            }
        } finally {
            // Resets the scanning state even when a category throws, for example on a null map.
            scanning = false;
        }
    }

    /**
     * The cache folders of each installed app that is not ignored, one listable item per app.
     */
    private void scanCache(Map<String, List<CleanItem>> apps, List<String> ignored) {
        PackageManager pm = context.getPackageManager();
        for (Map.Entry<String, List<CleanItem>> entry : apps.entrySet()) {
            String pkg = entry.getKey();
            // The app's own package is left out. Once stopped, the rest of the loop only skips.
            if (stopped || ignored.contains(pkg) || pkg.equals(context.getPackageName())) {
                continue;
            }
            for (CleanItem cache : entry.getValue()) {
                long size = sizeOf(new File(cache.path));
                // Empty or missing folders are not listed.
                if (size > 0) {
                    // Type 2 is cache. The label is the app name, or the package if it cannot be
                    // loaded.
                    post(2, size, pkg, labelOf(pm, pkg), cache.path);
                }
            }
        }
    }

    /**
     * Every .apk file under dir, skipping whitelisted paths.
     */
    private void scanApks(File dir, List<String> ignoredPaths) {
        File[] files = dir.listFiles();
        // An unreadable folder, an ignored path or a stop ends this branch. An ignored folder
        // hides everything below it.
        if (files == null || stopped || ignoredPaths.contains(dir.getAbsolutePath())) {
            return;
        }
        // Each folder path is posted as it is entered, before any apk in it.
        EventBus.getDefault().post(new TagHolder(dir.getAbsolutePath()));
        for (File file : files) {
            if (file.isDirectory()) {
                scanApks(file, ignoredPaths);
            } else if (file.getName().toLowerCase().endsWith(".apk")) {
                // an archive that names its package is shown with that package's icon
                PackageInfo info = context.getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), 0);
                // For an archive that cannot be parsed, the file name is used as the name.
                String name = info != null ? info.packageName : file.getName();
                // Type 1 is apk. The package goes in as name, which drives the icon, and the file
                // name is the label.
                post(1, file.length(), name, file.getName(), file.getAbsolutePath());
            }
        }
    }

    /**
     * Folders under Android/data and Android/obb named after a package that is not installed and
     * not ignored: what an uninstalled app left behind.
     */
    private void scanResidual(String root, Map<String, List<CleanItem>> apps, List<String> ignored) {
        // Both data and obb are checked, so one package can yield two residual items.
        for (String parent : new String[]{"/Android/data", "/Android/obb"}) {
            File[] dirs = new File(root + parent).listFiles();
            if (dirs == null) {
                continue;
            }
            for (File dir : dirs) {
                String pkg = dir.getName();
                // Relies on CacheLoader keying every installed package. Example: Android/data/x.y,
                // with x.y not installed or ignored, is posted with its full size, even 0.
                if (stopped || !dir.isDirectory() || apps.containsKey(pkg) || ignored.contains(pkg)) {
                    continue;
                }
                // Type 5 is residual. The folder name serves as both name and label.
                post(5, sizeOf(dir), pkg, pkg, dir.getAbsolutePath());
            }
        }
    }

    /**
     * The ad-cache folders named in res/raw/junk_ad_folders (one path below the storage root a
     * line) that exist and hold something.
     */
    private void scanAds(String root, List<String> ignoredPaths) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    context.getResources().openRawResource(R.raw.junk_ad_folders)));
            String line;
            // The stop flag is checked before each line, so a stop ends the list early.
            while ((line = reader.readLine()) != null && !stopped) {
                File dir = new File(root, line.trim());
                // Blank lines are skipped, because new File(root, "") would name the root itself.
                if (line.trim().length() == 0 || !dir.exists() || ignoredPaths.contains(dir.getAbsolutePath())) {
                    continue;
                }
                long size = sizeOf(dir);
                if (size > 0) {
                    // Type 10 is ad. Only folders holding bytes are listed.
                    post(10, size, dir.getName(), dir.getName(), dir.getAbsolutePath());
                }
            }
            reader.close();
        } catch (Exception e) {
            // A read error ends the ad scan for this root only. The done marker is still posted.
            e.printStackTrace();
        }
    }

    /**
     * Posts one found item as a listable leaf (itemCount 2).
     */
    private void post(int junkType, long size, String name, String label, String absPath) {
        // Every item gets level 2 and sysMark true, and name is also passed as the package.
        JunkItem item = new JunkItem(junkType, null, size, name, 2, true, name, label, absPath, null);
        // itemCount 2 marks the item as a listable leaf.
        item.itemCount = 2;
        scanResult.items.add(item);
        scanResult.totalSize += size;
        // The list entry is added before the bus post, so every posted item is already in
        // scanResult.
        EventBus.getDefault().post(new JunkItemHolder(item));
    }

    private static String labelOf(PackageManager pm, String pkg) {
        try {
            ApplicationInfo info = pm.getApplicationInfo(pkg, 0);
            return info.loadLabel(pm).toString();
        } catch (PackageManager.NameNotFoundException e) {
            // An app that is not installed falls back to its package name.
            return pkg;
        }
    }

    /**
     * Bytes held by a file, or by all files below a folder.
     */
    private static long sizeOf(File file) {
        // Plain files end the recursion. A path that does not exist gives length 0.
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        // An unreadable folder counts as 0 bytes.
        if (files != null) {
            for (File child : files) {
                size += sizeOf(child);
            }
        }
        return size;
    }
}
