/*
 * Keeps a started Android service's cleaning modules alive and exposes their state through
 * getters. onCreate registers a receiver for package add and remove broadcasts, subscribes to
 * EventBus and starts separate threads. One thread loads the cache map, one fetches the whitelist
 * manager, tracker, helper and battery manager singletons, and one fetches the scanner. The
 * getters read the fields these threads assign, so they give empty, null or false results until
 * the matching thread has run. onDestroy stops or releases whatever was assigned and unregisters
 * both subscriptions.
 */
package com.auto.speed.clean.common;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.auto.speed.clean.R;
import com.auto.speed.clean.common.model.Marker;
import com.auto.speed.clean.common.model.StubN;
import com.auto.speed.clean.common.model.StubP;
import com.auto.speed.clean.common.model.StubQ;
import com.auto.speed.clean.common.model.StubZ;
import com.auto.speed.clean.common.util.CacheLoader;
import com.auto.speed.clean.common.util.ScanResult;
import com.auto.speed.clean.inside.junk.whitelist.JunkHelper;
import com.auto.speed.clean.inside.junk.whitelist.JunkScanner;
import com.auto.speed.clean.inside.junk.whitelist.JunkTracker;
import com.auto.speed.clean.inside.junk.whitelist.JunkWhitelistManager;
import com.auto.speed.clean.inside.pb.bean.BatteryManager;
import com.auto.speed.clean.main.AutoCleanApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.CopyOnWriteArraySet;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AutoCleanLocalService extends Service {
    /**
     * Static, so it keeps the last instance ModuleInitTask assigned and is shared by every service
     * instance.
     */
    public static JunkHelper junkHelper;
    public JunkScanner junkScanner;
    public JunkTracker junkTracker;
    /**
     * Written by CacheLoadTask on its own thread and read by isCacheReady on others; volatile
     * makes the write visible across threads.
     */
    public volatile boolean cacheReady;
    /**
     * A CopyOnWriteArraySet from onCreate, so callers can iterate the returned set while
     * loadPackages adds to it.
     */
    public Set whitelistEntries;
    /**
     * Null until CacheLoadTask finishes.
     */
    public volatile Map cacheMap;

    /**
     * Empty until ModuleInitTask has assigned junkManager.
     */
    public Set<String> getPackageNames() {
        return junkManager == null ? new HashSet<String>() : junkManager.queryNotIgnoredPackages();
    }

    public boolean isCacheReady() {
        return cacheReady;
    }

    /**
     * False while ScannerInitTask has not yet assigned junkScanner.
     */
    public boolean isScanning() {
        return junkScanner == null ? false : junkScanner.isScanning();
    }
    public Set getPackages() {
        return loadPackages();
    }

    /**
     * Adds every whitelist entry to whitelistEntries and returns that same live set. When the
     * application's last check time is 0, the set is cleared first, so only the whitelist remains.
     * Otherwise entries build up across calls, with duplicates dropped by the set. Reads
     * junkManager, which ModuleInitTask assigns on its own thread; until then no entry is added.
     */
    public Set loadPackages() {
        List list = new ArrayList();
        // Falls back to an empty list, so the loop below adds nothing.
        List packageWhitelist = junkManager == null ? list : junkManager.getPackageWhitelist();
        AutoCleanApplication app = (AutoCleanApplication) getApplication();
        long lastCheckTime = app.getLastCheckTime();

        if (lastCheckTime == 0L && whitelistEntries != null) {
            whitelistEntries.clear();
        }

        for (Iterator i = packageWhitelist.iterator(); i.hasNext(); ) {
            whitelistEntries.add((String) i.next());
        }

        return whitelistEntries;
    }

    /**
     * 获得扫描结果
     *
     * @return ScanResult, null until ScannerInitTask has assigned junkScanner
     */
    public ScanResult getScanResult() {
        return junkScanner == null ? null : junkScanner.getScanResult();
    }

    /**
     * Because CacheLoadTask sets cacheReady only after assigning this volatile field, a caller
     * that sees isCacheReady() true gets a non-null map here.
     */
    public Map getCacheMap() {
        return cacheMap;
    }

    private CacheLoader cacheLoader;
    private PackageReceiver packageReceiver;
    private BatteryManager batteryManager;
    private Timer timer;
    private AutoCleanApplication app;
    private JunkWhitelistManager junkManager;
    private Thread scannerThread;
    private Thread moduleThread;

    /**
     * Returns null, so the service cannot be bound and only runs when started.
     */
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onCreate() {
        super.onCreate();
        cacheLoader = new CacheLoader(this);
        packageReceiver = new PackageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: URI, and a filter without this data scheme would not
        // match them.
        filter.addDataScheme("package");
        registerReceiver(packageReceiver, filter);
        app = (AutoCleanApplication) getApplication();
        app.setPaused(true);
        // Created before any worker thread starts, so loadPackages never sees it unassigned once
        // onCreate has run.
        whitelistEntries = new CopyOnWriteArraySet();
        cacheReady = false;

        (new Thread(new CacheLoadTask())).start();

        // The three worker threads run concurrently with no order between them, so any getter may
        // see some modules assigned and others still null.
        moduleThread = new Thread(new ModuleInitTask());
        moduleThread.start();

        scannerThread = new Thread(new ScannerInitTask(this));
        scannerThread.start();

        // EventBus throws when an object registers twice; onStart repeats the same guard.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        (new Thread(new IdleTask(this))).start();

        // Each service creation resets is_torch_on to false; commit writes synchronously.
        app.getPreferences().edit().putBoolean("is_torch_on", false).commit();
        EventBus.getDefault().post(new StubN());
    }

    /**
     * Each module is null-checked because its worker thread may not have assigned it yet when the
     * service is destroyed.
     */
    public void onDestroy() {
        if (batteryManager != null) {
            batteryManager.stop();
        }

        if (junkManager != null) {
            junkManager.destroy();
        }

        if (timer != null) {
            timer.cancel();
        }

        // Lets go of what onCreate registered, so a stopped service receives nothing more.
        unregisterReceiver(packageReceiver);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The four handlers below are empty; ASYNC mode delivers each event on an EventBus background
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(StubP event) {
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(Marker event) {
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(StubQ event) {
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(StubZ event) {
    }

    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        Notification notification = new Notification(R.drawable.courgar_shield_icon_trans, "Foreground Service Started.", System.currentTimeMillis());
        // Uses notification id 10001; startForeground does not accept an id of 0.
        startForeground(10001, notification);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        app = (AutoCleanApplication) getApplication();
        // Replaces the incoming flags with 1 before calling super and returns super's result.
        return super.onStartCommand(intent, 1, startId);
    }

    /**
     * Assigns junkManager first, so getPackageNames and loadPackages can use it before the other
     * modules are ready; batteryManager.start runs only after its instance exists.
     */
    class ModuleInitTask implements Runnable {
        public final void run() {
            junkManager = JunkWhitelistManager.getInstance(AutoCleanLocalService.this);
            junkManager.registerBus();
            junkTracker = JunkTracker.getInstance(AutoCleanLocalService.this);
            junkHelper = JunkHelper.getInstance(AutoCleanLocalService.this);
            batteryManager = BatteryManager.getInstance(AutoCleanLocalService.this);
            batteryManager.start();
        }
    }

    class ScannerInitTask implements Runnable {
        public AutoCleanLocalService service;

        ScannerInitTask(AutoCleanLocalService ctx) {
            service = ctx;
        }

        public final void run() {
            service.junkScanner = JunkScanner.getInstance(service);
        }
    }

    class CacheLoadTask implements Runnable {
        public final void run() {
            // Cleared again before loading, so readers never see true while the map is being
            // rebuilt.
            cacheReady = false;
            Map cache = (new CacheLoader(AutoCleanLocalService.this)).loadCache();
            // The synchronized wrapper serialises access from the several threads that read the
            // map.
            cacheMap = Collections.synchronizedMap(cache);
            cacheReady = true;
        }
    }

    /**
     * run is empty, so this thread starts and ends at once.
     */
    class IdleTask implements Runnable {
        public AutoCleanLocalService service;

        IdleTask(AutoCleanLocalService ctx) {
            service = ctx;
        }

        public final void run() {
        }
    }
}
