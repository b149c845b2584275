/*
 * Drives the app manager screen under Robolectric with one user app and one system app installed
 * in the shadow package manager. setUp opens the screen with the intent the main screen's tile
 * starts, then waits for the list to fill. Tests read rows through the list adapter and switch
 * tabs by clicking the tab views. They stand in for the system's uninstall by removing the package
 * themselves and broadcasting its removal.
 */
package com.auto.speed.clean.appmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.auto.speed.clean.R;
import com.auto.speed.clean.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.util.ArrayList;
import java.util.List;

/** The app manager opened from the main screen: two tabs with sizes, uninstall, removal. */
@RunWith(RobolectricTestRunner.class)
public class UserActivityTest {

    private Application app;
    private UserActivity screen;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Registers the data directory as 1000 blocks, 500 free and 500 available, so storage
        // queries on it get an answer.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 500, 500);
        // 3L << 20 is 3 × 1,048,576 = 3,145,728 bytes, which the user tab is expected to show as
        // 3.0 MB.
        install("com.example.notes", "Notes", 0, 3L << 20);
        // FLAG_SYSTEM is what should put this app in the system tab and keep it out of the user
        // tab.
        install("com.example.settings", "System Settings", ApplicationInfo.FLAG_SYSTEM, 5L << 20);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_main_appmanager).performClick();
        // The screen is built from the exact intent the main screen started, so whatever that
        // intent carries reaches UserActivity.
        Intent open = shadowOf(main).getNextStartedActivity();
        screen = Robolectric.buildActivity(UserActivity.class, open).setup().get();
        // The list is read on a worker thread and handed to the main looper.
        for (int i = 0; i < 500 && rows().isEmpty(); i++) {
            // Up to 500 rounds of 20 ms, about 10 s. The real sleep gives the worker thread time,
            // and idle runs what it posted. If the list never fills, the loop just ends and the
            // assertions fail.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void install(String pkg, String label, int flags, long codeSize) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags | ApplicationInfo.FLAG_INSTALLED;
        PackageStats stats = new PackageStats(pkg);
        stats.codeSize = codeSize;
        // Passing PackageStats gives the shadow package manager a code size to report for this
        // package.
        shadowOf(app.getPackageManager()).addPackage(info, stats);
    }

    /** The list's rows, as "label size". */
    private List<String> rows() {
        ListView list = (ListView) screen.findViewById(R.id.user_listview);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a fresh row for each position, so rows
            // are read without laying the list out.
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.app_name)).getText() + " "
                    + ((TextView) row.findViewById(R.id.app_size)).getText());
        }
        return rows;
    }

    @Test
    public void listsUserAndSystemAppsInTheirTabsWithSizes() {
        assertEquals("[Notes 3.0 MB]", rows().toString());
        screen.findViewById(R.id.system_app).performClick();
        assertEquals("[System Settings 5.0 MB]", rows().toString());
    }

    @Test
    public void uninstallAsksTheSystemAndTheRemovedAppLeavesBothTabs() {
        ListView list = (ListView) screen.findViewById(R.id.user_listview);
        list.getAdapter().getView(0, null, list).findViewById(R.id.riple_uninstall).performClick();
        Intent delete = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals(Uri.parse("package:com.example.notes"), delete.getData());

        // Nothing removes the package for real, so the test removes it from the shadow and sends
        // the removal broadcast the screen reacts to; idle delivers it.
        shadowOf(app.getPackageManager()).removePackage("com.example.notes");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.notes")));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(rows().isEmpty());
        // Going to the system tab and back checks that the user tab stays empty after a tab
        // switch, not only in the list already shown.
        screen.findViewById(R.id.system_app).performClick();
        screen.findViewById(R.id.user_app).performClick();
        assertTrue(rows().isEmpty());
    }
}
