/*
 * Runs a junk scan and clean end to end under Robolectric. setUp writes files to the shadow
 * external storage, installs one app, sets clipboard text and adds a running service whose memory
 * ProcessMemoryShadow reports. It also rebinds the singleton engine parts to this test's
 * application. openAndScan opens the screen from the main screen's tile, creates the local service
 * it asked for, and pumps the main looper until the result fragment appears. Tests then read
 * groups from screen.junkItems, rows from a laid-out list, and files on disk after a clean.
 * tearDown closes the screen, the service and the whitelist manager so nothing carries into the
 * next test.
 */
package com.auto.speed.clean.inside.junk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Debug;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.auto.speed.clean.R;
import com.auto.speed.clean.common.AutoCleanLocalService;
import com.auto.speed.clean.common.model.StringHolder;
import com.auto.speed.clean.common.util.AppUtils;
import com.auto.speed.clean.inside.junk.model.BaseJunk;
import com.auto.speed.clean.inside.junk.model.JunkItem;
import com.auto.speed.clean.inside.junk.model.JunkMergeContainer;
import com.auto.speed.clean.inside.junk.whitelist.JunkHelper;
import com.auto.speed.clean.inside.junk.whitelist.JunkScanner;
import com.auto.speed.clean.inside.junk.whitelist.JunkTracker;
import com.auto.speed.clean.inside.junk.whitelist.JunkWhitelistManager;
import com.auto.speed.clean.main.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.WrapperView;

/**
 * Junk clean opened from the main screen, on a device with an app cache, a stray apk, the folder
 * an uninstalled app left, an ad folder, clipboard text and a running app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {JunkCleanTest.ProcessMemoryShadow.class, JunkCleanTest.RealSleepShadow.class})
public class JunkCleanTest {

    /** Memory per process id, in kB, as the system would report it. */
    @Implements(ActivityManager.class)
    public static class ProcessMemoryShadow extends ShadowActivityManager {
        /**
         * Static and shared by all tests: running() adds to it and nothing removes entries, so pid
         * 11 keeps its 100 kB across tests.
         */
        public static final Map<Integer, Integer> KB = new HashMap<Integer, Integer>();

        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                infos[i] = new Debug.MemoryInfo();
                // Only dalvikPrivateDirty is filled in; every other field keeps MemoryInfo's
                // default.
                infos[i].dalvikPrivateDirty = KB.containsKey(pids[i]) ? KB.get(pids[i]) : 0;
            }
            return infos;
        }
    }

    /** Worker threads really sleep (the screen polls the engine every 200 ms) without moving the clock. */
    @Implements(SystemClock.class)
    public static class RealSleepShadow extends ShadowPausedSystemClock {
        @Implementation
        protected static void sleep(long millis) {
            // On the main looper, sleep advances the paused clock as the base shadow does; on any
            // other thread it blocks for real and leaves the clock alone.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                ShadowPausedSystemClock.sleep(millis);
            } else {
                try {
                    Thread.sleep(millis);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag so the sleeping worker can still see that it was
                    // interrupted.
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    private Application app;
    private File root;
    private ServiceController<AutoCleanLocalService> service;
    private ActivityController<JunkCleanActivity> junkScreen;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        root = Environment.getExternalStorageDirectory();
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 500, 500);
        // External storage gets the same 1000 total, 500 free and 500 available blocks as the data
        // directory.
        ShadowStatFs.registerStats(root, 1000, 500, 500);
        // The engine outlives a test's application; it works on this one's, with a fresh ignore list.
        JunkWhitelistManager.getInstance(app).destroy();
        JunkScanner.getInstance(app);
        JunkTracker.getInstance(app);
        JunkHelper.getInstance(app);

        install(app, "com.example.notes", "Notes");
        // Notes has a 3000-byte cache file and a 1000-byte data file; group 0 is expected to show
        // only the 3000, and notes.db must survive a clean.
        write(new File(root, "Android/data/com.example.notes/cache/c.tmp"), 3000);
        write(new File(root, "Android/data/com.example.notes/files/notes.db"), 1000);
        // 2 << 20 is 2,097,152 bytes, the size group 1 is expected to show for old.apk.
        write(new File(root, "Download/old.apk"), 2 << 20);
        // com.gone.app is never installed, so its folder is what group 2 is expected to list, at
        // 5000 bytes.
        write(new File(root, "Android/data/com.gone.app/files/a.dat"), 5000);
        write(new File(root, ".adcache/ad.img"), 2000);
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("", "hello"));
        List<ActivityManager.RunningServiceInfo> services = new ArrayList<ActivityManager.RunningServiceInfo>();
        // pid 11 at 100 kB; group 4 is expected to list it as Notes 102400, that is 100 × 1024
        // bytes.
        services.add(running("com.example.notes", 11, 100));
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(services);
    }

    @After
    public void tearDown() {
        // a screen left open would go on taking the next test's events
        if (junkScreen != null && !junkScreen.get().isDestroyed()) {
            // The controller runs pause, stop and destroy in the order the lifecycle requires.
            junkScreen.pause().stop().destroy();
        }
        if (service != null) {
            service.destroy();
        }
        // Resets the whitelist again so packages one test ignores are not still ignored in the
        // next.
        JunkWhitelistManager.getInstance(app).destroy();
    }

    public static void install(Application app, String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        // installPackage adds no stats, which is enough for this app to count as installed, unlike
        // com.gone.app.
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    public static ActivityManager.RunningServiceInfo running(String pkg, int pid, int kb) {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.process = pkg;
        info.pid = pid;
        info.service = new ComponentName(pkg, pkg + ".Service");
        // Also records the memory under the pid, so the shadow's getProcessMemoryInfo reports it.
        ProcessMemoryShadow.KB.put(pid, kb);
        return info;
    }

    private static void write(File file, int bytes) throws Exception {
        // mkdirs creates any missing folders; the file is then filled with the given number of
        // zero bytes.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[bytes]);
        out.close();
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Each of the 200 rounds runs the looper, checks the condition and sleeps 50 ms, about 10
        // s in all. A condition that already holds returns before any sleep.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /** The system starts the local service the screen asked for. */
    private void startService() {
        // Drains the whole started-service queue. Only the first local service intent gets a
        // controller; later ones and any other services are dropped.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            if (service == null && AutoCleanLocalService.class.getName().equals(started.getComponent().getClassName())) {
                // Only create runs here; onStartCommand is not called for this intent.
                service = Robolectric.buildService(AutoCleanLocalService.class, started).create();
            }
        }
    }

    /** Taps clean on the main screen and waits until the scan shows its result. */
    private JunkCleanActivity openAndScan() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_main_clean).performClick();
        junkScreen = Robolectric.buildActivity(JunkCleanActivity.class, shadowOf(main).getNextStartedActivity());
        final JunkCleanActivity screen = junkScreen.setup().get();
        // Robolectric does not run services on its own, so the local service the screen requested
        // is created here by hand.
        startService();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The scan counts as done once the fragment in R.id.content is a JCResultFragment.
                return screen.getFragmentManager().findFragmentById(R.id.content) instanceof JCResultFragment;
            }
        });
        return screen;
    }

    /** Each group as "name size" lines. */
    private static List<String> group(JunkCleanActivity screen, int index) {
        List<String> rows = new ArrayList<String>();
        // The index is the group; each entry must be a JunkMergeContainer holding JunkItem data,
        // or the casts throw ClassCastException.
        for (BaseJunk junk : ((JunkMergeContainer) screen.junkItems.get(index)).junkList) {
            JunkItem item = (JunkItem) junk.getData();
            rows.add(item.displayName + " " + item.size);
        }
        return rows;
    }

    private static ExpandableStickyListHeadersListView list(JunkCleanActivity screen) {
        ExpandableStickyListHeadersListView list = (ExpandableStickyListHeadersListView) screen.findViewById(R.id.list);
        // Measuring and laying the list out at 1080 × 3000 px makes it create child views; without
        // it getChildCount would be 0 and no row could be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 3000);
        return list;
    }

    /** The row of the list that shows this name. */
    private static View row(JunkCleanActivity screen, String name) {
        ExpandableStickyListHeadersListView list = list(screen);
        for (int i = 0; i < list.getWrappedList().getChildCount(); i++) {
            View item = ((WrapperView) list.getWrappedList().getChildAt(i)).getItem();
            if (name.equals(((TextView) item.findViewById(R.id.name)).getText().toString())) {
                return item;
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void scanListsEachJunkInItsGroupAndHeadersFold() throws Exception {
        JunkCleanActivity screen = openAndScan();

        assertEquals("[Notes 3000]", group(screen, 0).toString());
        assertEquals("[old.apk 2097152]", group(screen, 1).toString());
        assertEquals("[com.gone.app 5000]", group(screen, 2).toString());
        assertEquals("[.adcache 2000]", group(screen, 3).toString());
        // Group 4 holds the clipboard text and the running app's memory.
        assertEquals("[Clipboard 5, Notes 102400]", group(screen, 4).toString());
        // 3000 + 2 MB + 5000 + 2000 + 5 + 102400 bytes
        assertEquals("2MB", ((TextView) screen.findViewById(R.id.junk_size_text)).getText() + ""
                + ((TextView) screen.findViewById(R.id.unit)).getText());

        // A header tap folds its group, a second one opens it again.
        ExpandableStickyListHeadersListView list = list(screen);
        // 6 is the item count over the five groups: one each in groups 0 to 3 and two in group 4.
        assertEquals(6, list.getWrappedList().getAdapter().getCount());
        WrapperView first = (WrapperView) list.getWrappedList().getChildAt(0);
        assertEquals(screen.getString(R.string.cache_junk),
                ((TextView) first.getHeader().findViewById(R.id.junk_header_title)).getText().toString());
        first.getHeader().performClick();
        assertTrue(list.isHeaderCollapsed(0));
        first.getHeader().performClick();
        assertFalse(list.isHeaderCollapsed(0));
    }

    /** Taps clean and waits until the screen has handed over to the finish screen. */
    private static void clean(final JunkCleanActivity screen) throws Exception {
        // Runs on the main thread; the polling below does the waiting.
        screen.findViewById(R.id.junk_clear_bottom_button).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Each round also moves the looper 200 ms ahead so delayed posts come due; the
                // wait ends once the screen is finishing.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                return screen.isFinishing();
            }
        });
    }

    @Test
    public void cleanDeletesTheTickedJunkOnlyAndARescanSoonAfterCoversTheRest() throws Exception {
        final JunkCleanActivity screen = openAndScan();
        // Rows start ticked, so this click unticks old.apk, which the checks below expect to
        // survive.
        row(screen, "old.apk").findViewById(R.id.junk_row_check).performClick();
        clean(screen);

        // the engine deletes on its own threads
        final File cache = new File(root, "Android/data/com.example.notes/cache");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !cache.exists();
            }
        });
        assertFalse(new File(root, "Android/data/com.gone.app").exists());
        assertFalse(new File(root, ".adcache").exists());
        assertTrue(new File(root, "Download/old.apk").exists());
        assertTrue(new File(root, "Android/data/com.example.notes/files/notes.db").exists());
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // The shadow remembers the package last passed to killBackgroundProcesses, so this shows
        // the running app was stopped.
        assertEquals("com.example.notes", shadowOf(am).getBackgroundPackage());
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard is expected to hold empty text, not to lose its clip.
        assertEquals("", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The finish screen shows what was ticked: all but the apk's 2 MB.
        Intent finish = shadowOf(screen).getNextStartedActivity();
        assertEquals(CleanFinishActivity.class.getName(), finish.getComponent().getClassName());
        // Exactly one activity was started by the clean.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
        CleanFinishActivity done = Robolectric.buildActivity(CleanFinishActivity.class, finish).setup().get();
        // Ticked total: 3000 + 5000 + 2000 + 5 + 102,400 = 112,405 bytes, and 112,405 / 1024 ≈
        // 109.8, shown as 109KB.
        assertEquals("109KB", ((TextView) done.findViewById(R.id.scan_junk_size)).getText().toString());

        // Opened again at once, only the category that kept an item is scanned again.
        junkScreen.pause().stop().destroy();
        JunkCleanActivity again = openAndScan();
        assertEquals("[old.apk 2097152]", group(again, 1).toString());
        // These files are already deleted, so groups 0 and 2 would be empty either way. Only the
        // apk group's result shows that its category was scanned again.
        assertEquals("[]", group(again, 0).toString());
        assertEquals("[]", group(again, 2).toString());
    }

    @Test
    public void everythingCleanedMomentsAgoShowsJustCleaned() throws Exception {
        // checkedGroups is static on JCResultFragment, so it is set here before the screen opens.
        // All five true means every group was cleaned last time.
        JCResultFragment.checkedGroups = new boolean[]{true, true, true, true, true};
        AppUtils.setJunkCleanTime(app, System.currentTimeMillis());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_main_clean).performClick();
        junkScreen = Robolectric.buildActivity(JunkCleanActivity.class, shadowOf(main).getNextStartedActivity());
        JunkCleanActivity screen = junkScreen.setup().get();
        // With a fresh clean of every group, the screen starts the finish screen during setup,
        // without scanning.
        Intent finish = shadowOf(screen).getNextStartedActivity();
        assertEquals(CleanFinishActivity.class.getName(), finish.getComponent().getClassName());
        assertTrue(finish.getBooleanExtra("isJustCleaned", false));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aCleanMomentsAgoWithNoGroupsRecordedScansAll() throws Exception {
        // null means no groups were recorded; the apk group being listed shows that a full scan
        // ran despite the recent clean.
        JCResultFragment.checkedGroups = null;
        AppUtils.setJunkCleanTime(app, System.currentTimeMillis());
        assertEquals("[old.apk 2097152]", group(openAndScan(), 1).toString());
    }

    @Test
    public void leavingMidScanStopsAskingTheEngine() throws Exception {
        // an engine that does not answer yet
        EventBus.getDefault().unregister(JunkScanner.getInstance(app));
        try {
            // Built without an intent, then closed straight away.
            junkScreen = Robolectric.buildActivity(JunkCleanActivity.class).setup();
            junkScreen.pause().stop().destroy();
            // one pass may still be under way
            Thread.sleep(1000);
            // The empty loop drains every service start queued so far.
            while (shadowOf(app).getNextStartedService() != null) {
            }
            // 600 ms is three of the screen's 200 ms polling rounds, so a poll still running would
            // have asked for the service again.
            Thread.sleep(600);
            assertEquals(null, shadowOf(app).getNextStartedService());
        } finally {
            EventBus.getDefault().register(JunkScanner.getInstance(app));
        }
    }

    @Test
    public void ignoredPackagesAreNeitherListedNorCleaned() throws Exception {
        // the local service keeps the ignore list
        app.startService(new Intent(app, AutoCleanLocalService.class));
        startService();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits until something subscribes to StringHolder, a sign the local service is
                // listening.
                return EventBus.getDefault().hasSubscriberForEvent(StringHolder.class);
            }
        });
        // Each posted package name is expected to end up on the ignore list.
        EventBus.getDefault().post(new StringHolder("com.example.notes"));
        EventBus.getDefault().post(new StringHolder("com.gone.app"));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return JunkWhitelistManager.getInstance(app).getAllIgnoredPackages().contains("com.gone.app")
                        && JunkWhitelistManager.getInstance(app).getAllIgnoredPackages().contains("com.example.notes");
            }
        });
        JunkCleanActivity screen = openAndScan();
        assertEquals("[]", group(screen, 0).toString());
        assertEquals("[]", group(screen, 2).toString());
        // Notes' running process drops out with its package, while the clipboard text stays.
        assertEquals("[Clipboard 5]", group(screen, 4).toString());

        final File ad = new File(root, ".adcache");
        // Every row is left ticked; the ad folder going away shows the clean has run.
        clean(screen);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !ad.exists();
            }
        });
        // The ignored packages' files are still on disk after the clean.
        assertTrue(new File(root, "Android/data/com.example.notes/cache/c.tmp").exists());
        assertTrue(new File(root, "Android/data/com.gone.app/files/a.dat").exists());
    }
}
