/*
 * Process-wide setup for the app. On creation it publishes itself and its application context
 * through static fields. It then sets up location and ad settings in the main process only, and in
 * every process it sets up the analytics SDKs, the ad initializer, a first-launch timestamp and
 * two background services. Other components read shared state through its static fields and
 * accessors: junk-scan results, selected and ignored package sets, a lazily built analytics
 * tracker and a private preferences file. instance and appContext must be assigned before anything
 * else, because getAppContext, getPreferences and initAdsAndPrefs rely on them.
 */
package com.auto.speed.clean.main;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.auto.speed.clean.ads.external.init.AdInitializer;
import com.auto.speed.clean.ads.external.settings.AdSettings;
import com.auto.speed.clean.ads.internal.bean.LocationInfoBean;
import com.auto.speed.clean.ads.internal.parse.InfoSyncer;
import com.auto.speed.clean.ads.internal.parse.LocationFetcher;
import com.auto.speed.clean.common.AutoCleanSupportService;
import com.auto.speed.clean.common.bean.RunningProcessBean;
import com.auto.speed.clean.common.model.CleanEvent;
import com.auto.speed.clean.common.util.AppContextHolder;
import com.auto.speed.clean.common.util.AppUtils;
import com.auto.speed.clean.common.util.CleanItem;
import com.auto.speed.clean.common.util.SizeFormatter;
import com.auto.speed.clean.receiver.NotifyBackgroundService;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AutoCleanApplication extends Application {

    public static Context appContext;
    public static AutoCleanApplication instance;
    public static boolean isReady;
    public static int launchSource = 0;
    public static String currentProcessName;
    public static ArrayList<RunningProcessBean> runningProcesses;
    public static int sessionCount;
    public static int batteryTemperature;

    public static Context baseContext;
    private Map<String, List<CleanItem>> cleanItems;
    private Set ignoredPackages;
    private boolean inForeground;
    private long lastAdTime = 0;
    private long lastCheckTime;
    private long lastClickTime = 0;
    private long adRetryDelay = 3000;
    private boolean isPaused;
    private Tracker tracker;
    private HashSet selectedPackages;

    
    /**
     * When no raw country is stored yet, it starts a location fetch and delays the info sync by
     * 500 ms. Otherwise it syncs at once. The sync instance is keyed by the simple class name of
     * the application object, so both branches use the same key.
     */
    private static void initAdsAndPrefs(final Context context) {

        // 获取当前地理信息
        LocationInfoBean locationInfoBean = new LocationInfoBean(context);
        String location = locationInfoBean.getRawCountry();
        if (SizeFormatter.isEmpty(location)) {
            LocationFetcher.getInstance(context).fetchLocation();

            // The Handler binds to the calling thread's looper. Called from onCreate, that is the
            // main thread, so the delayed sync runs there.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    InfoSyncer.getInstance(context, context.getApplicationContext().getClass().getSimpleName()).syncInfo();
                }
            }, 500);
        } else {
            InfoSyncer.getInstance(context, context.getApplicationContext().getClass().getSimpleName()).syncInfo();

        }

        // Ad settings are initialised after the sync has been started or scheduled, and installed
        // package labels are cached last.
        AdSettings.init(context, false);

        AppUtils.cacheInstalledPackageLabels(context);
    }

    /**
     * Posts a new CleanEvent on the default EventBus. It reaches every subscriber registered for
     * that event type, with no reference to them needed here.
     */
    public static void postCleanEvent() {
        EventBus.getDefault().post(new CleanEvent());
    }

    /**
     * Returns null until onCreate has run in this process.
     */
    public static AutoCleanApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        // Each process of the app creates its own Application. Comparing the process name with the
        // package name, ignoring case, limits the location and ad setup to the main process.
        String processName = AppUtils.getCurrentProcessName(appContext);
        // 仅在主进程中初始化广告
        if (processName.equalsIgnoreCase(AppUtils.getAppPackageName())) {
            initAdsAndPrefs(appContext);
        }
        // Everything from here on runs in every process of the app, not only the main one.
        isReady = false;
        runningProcesses = null;
        initUmengAnalytics();
        AppContextHolder.init(this);

        // Called only for its side effect of building and caching the tracker early; the returned
        // value is ignored.
        getTracker();
        // Facebook
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        AdInitializer.init(this);
        
        // A stored 0 means no launch time has been saved yet. The time is written only then, so
        // later launches keep the first value.
        if(AdSettings.getFirstLaunchTime(appContext) == 0) {
            long currentTime = System.currentTimeMillis();
            AdSettings.setFirstLaunchTime(appContext, currentTime);
        }
        
        // Both services are started from every process that creates this application, after
        // analytics and ads are set up.
        startBackgroundServices();

    }

    /**
     * Umeng is set to the normal scenario with encryption on and automatic activity timing off, so
     * screens report pages themselves, as MainActivity does. NoClassDefFoundError is caught so
     * that a missing analytics class at runtime is logged instead of stopping startup.
     */
    private void initUmengAnalytics() {
        try {
            MobclickAgent.setScenarioType(appContext, MobclickAgent.EScenarioType.E_UM_NORMAL);
            MobclickAgent.setDebugMode(false);
            MobclickAgent.enableEncrypt(true);
            MobclickAgent.openActivityDurationTrack(false);
        } catch (NoClassDefFoundError ncdfe) {
            ncdfe.printStackTrace();
        }
    }

    private void startBackgroundServices() {
        startService(new Intent(appContext, AutoCleanSupportService.class));
        startService(new Intent(appContext, NotifyBackgroundService.class));
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Only requests a garbage collection; no state held by this class is released.
        System.gc();
    }

    public long getLastCheckTime() {
        return lastCheckTime;
    }

    public void setLastCheckTime(long time) {
        lastCheckTime = time;
    }

    public void onProcessesUpdated(List appList) {
    }

    public void setPaused(boolean paused) {
        isPaused = paused;

    }

    /**
     * Returns this package's firstInstallTime in milliseconds since the epoch, or 0 if the package
     * lookup throws NameNotFoundException.
     */
    public long getFirstInstallTime() {
        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo;
        long time = 0;
        try {
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            time = packageInfo.firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return time;
    }

    public void setInForeground(boolean foreground) {
        inForeground = foreground;
    }

    public SharedPreferences getPreferences() {
        // The file is named after the package name plus ".preferences".
        return getSharedPreferences(getAppContext().getPackageName() + ".preferences", MODE_PRIVATE);
    }

    /**
     * Returns null until setCleanItems has been called.
     */
    public Map<String, List<CleanItem>> getCleanItems() {
        return cleanItems;
    }

    /**
     * Installed package → its cache folders, as the junk scan last read them.
     */
    public void setCleanItems(Map<String, List<CleanItem>> items) {
        cleanItems = items;
    }
    
    /**
     * Created lazily on the first call. Every later call returns the same set instance.
     */
    public HashSet getSelectedPackages() {
        if(selectedPackages == null) {
            selectedPackages = new HashSet();
        }
        
        return selectedPackages;
    }

    public Set getIgnoredPackages() {

        return ignoredPackages;
    }

    /**
     * Synchronized so that concurrent first calls build only one tracker. Hits are dispatched
     * locally every 30 × 60 = 1800 seconds, i.e. every 30 minutes. The tracker also collects the
     * advertising id, tracks activities automatically and reports uncaught exceptions.
     */
    public synchronized Tracker getTracker() {
        if (tracker == null) {
            GoogleAnalytics ga = GoogleAnalytics.getInstance(this);
            ga.setLocalDispatchPeriod(30 * 60);
            tracker = ga.newTracker("UA-XXXXXXXX-X");
            tracker.enableAdvertisingIdCollection(true);
            tracker.enableAutoActivityTracking(true);
            tracker.enableExceptionReporting(true);
        }
        return tracker;
    }

}
