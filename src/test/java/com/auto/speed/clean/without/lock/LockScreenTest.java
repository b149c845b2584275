/*
 * Tests for the charging lock screen that AutoCleanSupportService shows when the screen turns on
 * or power is connected. Each test creates a fresh service and destroys it afterwards, and setUp
 * resets LockScreen's static instance, showing flag and enabled state. screenOnShows sends
 * ACTION_SCREEN_ON, gives the main looper 1.1 s and reports LockScreen.isShowing. Whether it shows
 * is decided by the lock cap string from AdSettings.setLock, whose first field is the mode and
 * next two an hour window, and by the user's charge switch. Views on the lock screen are found
 * through LockScreen.getInstance().findView.
 */
package com.auto.speed.clean.without.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.auto.speed.clean.R;
import com.auto.speed.clean.ads.external.settings.AdSettings;
import com.auto.speed.clean.ads.internal.parse.CurrentHourReader;
import com.auto.speed.clean.common.AutoCleanSupportService;
import com.auto.speed.clean.inside.junk.JunkCleanActivity;
import com.auto.speed.clean.main.SettingActivity;
import com.auto.speed.clean.main.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowStatFs;

import java.time.Duration;
import java.util.Arrays;

/** The charging lock screen, shown by the running support service's screen monitor. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

    private Application app;
    private ServiceController<AutoCleanSupportService> service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 500, 500);
        // The lock screen is one per process; each test starts with none.
        LockScreen.instance = null;
        // The showing flag is static too, so it is cleared along with the instance.
        LockScreen.isShowing = false;
        // Re-enabled each time because the turn-off test disables the lock screen, and that would
        // carry over to later tests.
        LockScreen.setEnabled(true);
        // Only create is run; the tests rely on that alone being enough for the service to react
        // to the broadcasts sent below.
        service = Robolectric.buildService(AutoCleanSupportService.class).create();
    }

    @After
    public void tearDown() {
        // Destroying the service keeps each test to the single service that its own setUp created.
        service.destroy();
    }

    private boolean screenOnShows() {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        // The screen is shown after a delay, so 1.1 s of looper time passes before the flag is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        return LockScreen.isShowing;
    }

    /** Lock cap mode 2 (follow the user's switch), all day, and the charge-lock switch on. */
    private void switchOn() {
        // Mode 2 with a 0 to 24 window covers every hour, so only the charge switch decides.
        AdSettings.setLock(app, "2,0,24,1,1");
        AdSettings.setChargeEnabled(app, true);
    }

    private static View view(int id) {
        return LockScreen.getInstance().findView(id);
    }

    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        // Each event is sent at x 10 with the given y and no meta state, with the down time equal
        // to the event time.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, y, 0));
    }

    @Test
    public void screenOnShowsClockAndChargeTimeAndEachWayOutWorks() {
        switchOn();
        assertTrue(screenOnShows());
        // The clock reads as two-digit hours and minutes.
        assertTrue(((TextView) view(R.id.hour_minute)).getText().toString().matches("\\d\\d:\\d\\d"));

        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra("status", BatteryManager.BATTERY_STATUS_CHARGING);
        battery.putExtra("level", 70);
        battery.putExtra("scale", 100);
        battery.putExtra("plugged", BatteryManager.BATTERY_PLUGGED_AC);
        app.sendBroadcast(battery);
        // Idling delivers the battery broadcast before the charge-time text is read.
        shadowOf(Looper.getMainLooper()).idle();
        // 30 % left at 1.2 minutes a percent on a wall charger.
        assertEquals("Time to full charge: 36 min",
                ((TextView) view(R.id.lock_charging_lefttime)).getText().toString());

        // A shortcut opens its screen through Splash and dismisses the lock screen.
        view(R.id.lock_clean).performClick();
        // Tapping a shortcut hides the lock screen at once.
        assertFalse(LockScreen.isShowing);
        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals("lock", splash.getStringExtra("from"));
        // The target screen is named by its simple class name in the "to" extra, and Splash does
        // the routing.
        assertEquals(JunkCleanActivity.class.getSimpleName(), splash.getStringExtra("to"));

        // Sliding the page up dismisses it.
        assertTrue(screenOnShows());
        View page = view(R.id.background);
        // Down at y 2000, move to 1000 and up at 0 is a 2000-pixel slide upward.
        touch(page, MotionEvent.ACTION_DOWN, 2000);
        touch(page, MotionEvent.ACTION_MOVE, 1000);
        touch(page, MotionEvent.ACTION_UP, 0);
        // 500 ms lets any delayed dismissal finish before the flag is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(LockScreen.isShowing);

        // A short slide does not.
        assertTrue(screenOnShows());
        touch(page, MotionEvent.ACTION_DOWN, 2000);
        // A 10-pixel upward slide is too short to dismiss the page.
        touch(page, MotionEvent.ACTION_UP, 1990);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(LockScreen.isShowing);
    }

    @Test
    public void turnOffStopsItForGoodAndSettingsShowsItOff() {
        switchOn();
        assertTrue(screenOnShows());
        // The hiding action shows the turn-off option, which opens a confirmation container;
        // disable there ends it.
        view(R.id.hiding_action).performClick();
        view(R.id.tv_turnoff).performClick();
        assertEquals(View.VISIBLE, view(R.id.dialog_container).getVisibility());
        view(R.id.tv_disable).performClick();
        assertFalse(LockScreen.isShowing);

        // The cap and switch are unchanged from switchOn, yet nothing shows, so turning off is
        // stored apart from them.
        assertFalse(screenOnShows());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The settings switch is drawn from the switch_off resource, matching the disabled state.
        assertEquals(R.drawable.switch_off, shadowOf(((ImageView) settings.findViewById(R.id.img_off_on))
                .getDrawable()).getCreatedFromResId());
    }

    @Test
    public void capModesDecide() {
        AdSettings.setChargeEnabled(app, true);
        // Mode 0 keeps the screen off even though the charge switch is on.
        AdSettings.setLock(app, "0,0,24,1,1");
        assertFalse(screenOnShows());

        // Mode 1 ignores the switch and follows the hour window, which may wrap past midnight.
        AdSettings.setChargeEnabled(app, false);
        int hour = CurrentHourReader.from(app).read();
        // The window starts two hours ahead, so the current hour is outside it. Example: at 23 it
        // becomes "1,1,2".
        AdSettings.setLock(app, "1," + (hour + 2) % 24 + "," + (hour + 3) % 24 + ",1,1");
        assertFalse(screenOnShows());
        // A window from the current hour to one past it must include now. Example: at 23 this is
        // "1,23,0", with an end of 0 that wraps past midnight.
        AdSettings.setLock(app, "1," + hour + "," + (hour + 1) % 24 + ",1,1");
        assertTrue(screenOnShows());
        // Hiding it makes the next screenOnShows check a fresh show, not one left over.
        LockScreen.getInstance().hideWindow();

        // Mode 2 follows the user's switch.
        AdSettings.setLock(app, "2,0,24,1,1");
        // Mode 2 follows the switch, which is off since the mode 1 checks.
        assertFalse(screenOnShows());
        AdSettings.setChargeEnabled(app, true);
        assertTrue(screenOnShows());
    }

    @Test
    public void chargeSwitchAsksForTheOverlayPermissionOnlyWithoutIt() {
        // Without the overlay permission, the charge switch asks first through an alert dialog.
        ShadowSettings.setCanDrawOverlays(false);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.img_off_on).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The positive button leads on to the system overlay settings, started after the looper
        // idles.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent grant = shadowOf(settings).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, grant.getAction());
        // The settings screen is pointed at this app with a "package:" URI.
        assertEquals("package:" + app.getPackageName(), grant.getDataString());

        ShadowSettings.setCanDrawOverlays(true);
        settings.findViewById(R.id.img_off_on).performClick();
        // With the permission, two taps turn the switch on and off again; the latest dialog is
        // still the earlier one, so neither tap asked again.
        settings.findViewById(R.id.img_off_on).performClick();
        assertEquals(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    private static ActivityManager.RunningAppProcessInfo process(String name) {
        // A process entry with pid 1 whose package list is just its own name.
        return new ActivityManager.RunningAppProcessInfo(name, 1, new String[] {name});
    }

    @Test
    public void chargerShowsItOnlyOverTheHomeScreen() {
        switchOn();
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.example.launcher";
        launcher.activityInfo.name = "com.example.launcher.Home";
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        // Registers com.example.launcher as the activity that resolves a HOME intent, so the code
        // can tell which package is the home screen.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(home, launcher);
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);

        // The list order is what is tested: with the game first and the launcher second, power
        // connection shows nothing.
        shadowOf(am).setProcesses(Arrays.asList(process("com.example.game"), process("com.example.launcher")));
        // Connecting the charger is the trigger here, not turning the screen on.
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertFalse(LockScreen.isShowing);

        // The launcher's process on top, however long it has been in front.
        shadowOf(am).setProcesses(Arrays.asList(process("com.example.launcher"), process("com.example.game")));
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(LockScreen.isShowing);
    }
}
