/*
 * End-to-end tests of the app lock. A password is set on SetPasswordActivity's keypad, apps are
 * picked in AppLockActivity, and AppLockManager keeps the locked package set. AppLockService then
 * reads usage events and starts PasswordVerifyActivity over a locked app that comes to the front.
 * bringToFront feeds those events with rising times and lets the main looper run so the service
 * can react. AppLockService's unlocked package is static, and AppLockManager is a shared instance,
 * so setUp clears the unlocked package before each test.
 */
package com.auto.speed.clean.without.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.auto.speed.clean.R;
import com.auto.speed.clean.common.util.AppUtils;
import com.auto.speed.clean.inside.junk.JunkCleanTest;
import com.auto.speed.clean.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

/** App lock: set a password from the main screen, lock apps, and the service guarding them. */
@RunWith(RobolectricTestRunner.class)
public class AppLockTest {

    private Application app;
    /** Event times: in the last minute, one after the other. */
    private long eventTime;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 500, 500);
        // The unlocked package is static state; clearing it keeps a pass granted in one test from
        // letting an app through in the next.
        AppLockService.setUnlocked(null);
        // Starting 30 s back, with 10 ms added per event, keeps every event inside the last minute
        // and strictly later than the one before.
        eventTime = System.currentTimeMillis() - 30000;
    }

    /** An installed app with a launcher activity. */
    private void installLaunchable(String pkg, String label) throws Exception {
        JunkCleanTest.install(app, pkg, label);
        // The launcher activity is named after the package, for example com.example.bank.Main.
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        // With this MAIN/LAUNCHER filter, a launcher-activity query on the package manager finds
        // the app.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
    }

    /** Types the digits on the keypad, whose rows under the hint and dots are 1-3, 4-6, 7-9, " 0". */
    private static void type(Activity screen, String digits) {
        ViewGroup keypad = (ViewGroup) screen.findViewById(R.id.cv_password);
        for (char digit : digits.toCharArray()) {
            // Maps '1'..'9' to keys 0..8 and '0' to key 10. Row children 0 and 1 of the keypad are
            // the hint and the dots, so the row is child 2 + key / 3 and the column is key % 3.
            // Example: '5' gives key 4, row child 3, column 1; '0' gives key 10, row child 5,
            // column 1, after that row's blank first slot.
            int key = digit == '0' ? 10 : digit - '1';
            ((ViewGroup) keypad.getChildAt(2 + key / 3)).getChildAt(key % 3).performClick();
        }
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Checks that the intent targets the expected screen before building it, so a wrong
        // hand-off fails here.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps the app's row in the first group. */
    private static void tapApp(AppLockActivity screen, String pkg) {
        ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.lv_apps);
        AppSelectAdapter adapter = (AppSelectAdapter) list.getExpandableListAdapter();
        // Searches only the first group of the adapter; an app listed in another group is reported
        // as not listed.
        for (int i = 0; i < adapter.getChildrenCount(0); i++) {
            if (pkg.equals(((AppInfo) adapter.getChild(0, i)).packageName)) {
                // ExpandableListView counts the first group's header as flat position 0, so child
                // i is clicked at i + 1 while that group is expanded.
                list.performItemClick(null, i + 1, 0);
                return;
            }
        }
        throw new AssertionError(pkg + " not listed");
    }

    private void bringToFront(String pkg) {
        UsageStatsManager usm = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        // Each call moves the time on by 10 ms, so the newest event is always the latest one the
        // service sees.
        eventTime += 10;
        shadowOf(usm).addEvent(pkg, eventTime, UsageEvents.Event.MOVE_TO_FOREGROUND);
        // 600 ms of main-looper time lets the service's pending work pick up the new event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @Test
    public void setPasswordLockAppsAndVerifyOverALockedApp() throws Exception {
        installLaunchable("com.example.mail", "Mail");
        installLaunchable("com.example.bank", "Bank");
        installLaunchable("com.example.notes", "Notes");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_main_applock).performClick();
        // With no password stored yet, the app-lock button leads to SetPasswordActivity.
        SetPasswordActivity set = open(SetPasswordActivity.class, shadowOf(main).getNextStartedActivity());

        // A confirmation that does not match is refused and the setup starts over.
        type(set, "1234");
        // The second entry is taken as the confirmation, and it differs in its last digit.
        type(set, "1235");
        assertNull(shadowOf(set).getNextStartedActivity());
        assertFalse(set.isFinishing());
        // After the refusal the screen starts over, so these two entries are read as a fresh entry
        // and its confirmation.
        type(set, "1234");
        type(set, "1234");
        AppLockActivity choose = open(AppLockActivity.class, shadowOf(set).getNextStartedActivity());
        // The default passed is true, so reading false proves the flag was stored as false once a
        // password was set.
        assertFalse(AppUtils.getConfigBoolean(app, "applock_isfirst", true));

        tapApp(choose, "com.example.mail");
        tapApp(choose, "com.example.bank");
        // Each tap adds its app, so the stored set is exactly the two apps tapped.
        assertEquals(new HashSet<>(Arrays.asList("com.example.mail", "com.example.bank")),
                AppLockManager.getInstance().getLockedPackages(app));
        Intent service;
        // Skips any other services started along the way until the AppLockService start appears.
        do {
            service = shadowOf(app).getNextStartedService();
        } while (!AppLockService.class.getName().equals(service.getComponent().getClassName()));

        // The service sees a locked app come to the front and asks for the password over it.
        Robolectric.buildService(AppLockService.class, service).create().startCommand(0, 1);
        bringToFront("com.example.bank");
        Intent ask = shadowOf(app).getNextStartedActivity();
        // The verify screen is told which app to guard through the "packagename" extra.
        assertEquals("com.example.bank", ask.getStringExtra("packagename"));
        PasswordVerifyActivity verify = open(PasswordVerifyActivity.class, ask);
        type(verify, "9999");
        // A wrong code leaves the verify screen open.
        assertFalse(verify.isFinishing());
        type(verify, "1234");
        assertTrue(verify.isFinishing());

        // Let through: back in front after the verify screen, it is not asked for again.
        bringToFront(app.getPackageName());
        bringToFront("com.example.bank");
        assertNull(shadowOf(app).getNextStartedActivity());

        // The app-lock button now asks for the password, then shows the locked choice.
        main.findViewById(R.id.rl_main_applock).performClick();
        // With a password stored, the same button now asks for it instead of starting setup.
        PasswordVerifyActivity entry = open(PasswordVerifyActivity.class, shadowOf(main).getNextStartedActivity());
        type(entry, "1234");
        AppLockActivity again = open(AppLockActivity.class, shadowOf(entry).getNextStartedActivity());
        AppSelectAdapter adapter = (AppSelectAdapter) ((ExpandableListView) again.findViewById(R.id.lv_apps))
                .getExpandableListAdapter();
        // The two locked apps come back shown as selected in the first group.
        assertEquals(2, adapter.getSelectedCount(0));
    }

    @Test
    public void unlockedAppsPassAndALockedAppIsAskedForAgainAfterLeavingIt() {
        // The locked set is stored directly, without the password screens.
        AppLockManager.getInstance().setLockedPackages(app, new HashSet<>(Arrays.asList("com.example.bank")));
        // Only create is run, so this test relies on create alone to start the service's watching.
        Robolectric.buildService(AppLockService.class).create();

        bringToFront("com.example.notes");
        assertNull(shadowOf(app).getNextStartedActivity());

        bringToFront("com.example.bank");
        assertEquals("com.example.bank", shadowOf(app).getNextStartedActivity().getStringExtra("packagename"));
        // Marks the bank as passed, as a correct code on the verify screen would.
        AppLockService.setUnlocked("com.example.bank");
        bringToFront("com.example.notes");
        bringToFront("com.example.bank");
        // Leaving the bank for another app drops the pass, so its next return asks for the
        // password again.
        assertEquals("com.example.bank", shadowOf(app).getNextStartedActivity().getStringExtra("packagename"));
    }

    @Test
    public void unlockingTheLastAppTurnsTheLockOff() throws Exception {
        installLaunchable("com.example.bank", "Bank");
        AppLockManager.getInstance().setLockedPackages(app, new HashSet<>(Arrays.asList("com.example.bank")));
        // Storing a non-empty locked set also turns the is_applock_open flag on.
        assertTrue(AppUtils.getConfigBoolean(app, "is_applock_open", false));

        AppLockActivity choose = Robolectric.buildActivity(AppLockActivity.class).setup().get();
        // Tapping an app that is already locked removes it from the set.
        tapApp(choose, "com.example.bank");
        assertTrue(AppLockManager.getInstance().getLockedPackages(app).isEmpty());
        // The default passed is true, so false is the stored value: emptying the set turned the
        // lock off.
        assertFalse(AppUtils.getConfigBoolean(app, "is_applock_open", true));
    }
}
