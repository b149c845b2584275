/*
 * Runs phone boost end to end. The main screen's boost entry starts PhoneBoostActivity, which
 * lists running apps built from the ActivityManager shadow's services, with process memory from
 * JunkCleanTest.ProcessMemoryShadow. Its boost button stops the ticked packages and opens
 * BoostFinishActivity. Setup installs three apps and registers services for them and for the app
 * itself, yet only Game and Notes reach the list. The whitelist instance is destroyed after each
 * test, so its bus registration and state do not carry into the next one.
 */
package com.auto.speed.clean.inside.pb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.auto.speed.clean.R;
import com.auto.speed.clean.inside.junk.JunkCleanTest;
import com.auto.speed.clean.inside.junk.whitelist.JunkWhitelistManager;
import com.auto.speed.clean.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

import java.util.ArrayList;
import java.util.List;

/** Phone boost opened from the main screen with three running apps, one of them on the ignore list. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {JunkCleanTest.ProcessMemoryShadow.class})
public class BoostTest {

    private Application app;
    private ActivityManager am;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 500, 500);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 500, 500);
        JunkCleanTest.install(app, "com.example.notes", "Notes");
        JunkCleanTest.install(app, "com.example.game", "Game");
        // on the app's default ignore list
        JunkCleanTest.install(app, "com.facebook.katana", "Facebook");
        List<ActivityManager.RunningServiceInfo> services = new ArrayList<ActivityManager.RunningServiceInfo>();
        services.add(JunkCleanTest.running("com.example.notes", 11, 100));
        services.add(JunkCleanTest.running("com.example.game", 12, 3072));
        // a second service in Game's process: one row, its memory counted once
        services.add(JunkCleanTest.running("com.example.game", 12, 3072));
        services.add(JunkCleanTest.running("com.facebook.katana", 13, 5000));
        // The app's own package also runs a service; the list shows only two rows, so it is left
        // out along with Facebook from the default list.
        services.add(JunkCleanTest.running(app.getPackageName(), 14, 4000));
        shadowOf(am).setServices(services);
    }

    @After
    public void tearDown() {
        JunkWhitelistManager.getInstance(app).destroy();
    }

    // getNextStartedActivity consumes the intent it returns, so each call to open reads only what
    // its own click started.
    private PhoneBoostActivity open(MainActivity main) {
        main.findViewById(R.id.rl_main_boost).performClick();
        return Robolectric.buildActivity(PhoneBoostActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** The list's rows, laid out on a large screen. */
    private static List<View> rows(PhoneBoostActivity screen) {
        ListView list = (ListView) screen.findViewById(R.id.boost_list);
        // ListView creates its row views during layout; without this measure and layout pass,
        // getChildCount returns 0 and no rows can be read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<View> rows = new ArrayList<View>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void boostKillsTheTickedAppsAndShowsTheFreedMemory() {
        ActivityController<MainActivity> mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainScreen.get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.boost_tip).getVisibility());
        // The main screen is paused here so that resuming it later, after the boost, is when the
        // red dot is checked again.
        mainScreen.pause();
        PhoneBoostActivity screen = open(main);

        List<View> rows = rows(screen);
        // Game, with the larger memory, comes first; if the shadow reports memory in kilobytes,
        // 3072 × 1024 = 3,145,728 bytes shows as 3.15 MB.
        assertEquals(2, rows.size());
        assertEquals("Game", text(rows.get(0), R.id.name));
        assertEquals("3.15 MB", text(rows.get(0), R.id.size));
        assertEquals("Notes", text(rows.get(1), R.id.name));

        // Notes stays: only Game is stopped (the last package stopped would be Notes otherwise).
        rows.get(1).findViewById(R.id.junk_row_check).performClick();
        // With Notes unticked, the total is Game's memory alone, 3.15 MB.
        assertEquals("3.15 MB", ((TextView) screen.findViewById(R.id.boost_total_size)).getText().toString());
        screen.findViewById(R.id.boost_button).performClick();
        assertEquals("com.example.game", shadowOf(am).getBackgroundPackage());

        Intent result = shadowOf(screen).getNextStartedActivity();
        assertEquals(BoostFinishActivity.class.getName(), result.getComponent().getClassName());
        BoostFinishActivity done = Robolectric.buildActivity(BoostFinishActivity.class, result).setup().get();
        // The finish screen shows the same freed size it was sent, and its phone boost layout is
        // hidden.
        assertEquals("3.15 MB", ((TextView) done.findViewById(R.id.scan_junk_size)).getText().toString());
        assertEquals(View.GONE, done.findViewById(R.id.phone_boost_layout).getVisibility());
        // back on the main screen, the boost red dot is gone
        mainScreen.resume();
        assertEquals(View.GONE, main.findViewById(R.id.boost_tip).getVisibility());

        // Straight after, the screen only says it has just been boosted.
        PhoneBoostActivity again = open(main);
        // A second open right after the boost starts another screen with isJustCleaned set and
        // finishes itself instead of listing apps.
        Intent justBoosted = shadowOf(again).getNextStartedActivity();
        assertTrue(justBoosted.getBooleanExtra("isJustCleaned", false));
        assertTrue(again.isFinishing());
    }

    @Test
    public void backFromTheNotificationBarLeadsToTheMainScreen() {
        // Opened with from=toolbar, as the notification bar opens it, so no main screen was
        // started first; clicking the title must start MainActivity with from=onback and finish
        // this screen.
        Intent open = new Intent(app, PhoneBoostActivity.class).putExtra("from", "toolbar");
        PhoneBoostActivity screen = Robolectric.buildActivity(PhoneBoostActivity.class, open).setup().get();
        screen.findViewById(R.id.boost_title).performClick();
        Intent back = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("onback", back.getStringExtra("from"));
        assertTrue(screen.isFinishing());
    }
}
