/*
 * Exercises the support service's notification bar, the boot broadcast and the local service under
 * Robolectric. setUp turns the notification setting on. Each bar test starts the service, runs the
 * main looper for two seconds, and reads the notification posted with id 10002. Its remote views
 * are inflated into a throwaway FrameLayout so their buttons can be clicked. Bar changes that
 * travel through EventBus are waited on by polling. The support service controller is kept in a
 * field so tearDown can destroy it, while the local-service test destroys its own.
 */
package com.auto.speed.clean.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.auto.speed.clean.R;
import com.auto.speed.clean.ads.external.settings.AdSettings;
import com.auto.speed.clean.appmanager.UserActivity;
import com.auto.speed.clean.inside.junk.JunkCleanActivity;
import com.auto.speed.clean.inside.pb.PhoneBoostActivity;
import com.auto.speed.clean.main.MainActivity;
import com.auto.speed.clean.main.SettingActivity;
import com.auto.speed.clean.main.SplashActivity;
import com.auto.speed.clean.main.AutoCleanApplication;
import com.auto.speed.clean.without.applock.SetPasswordActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.time.Duration;

/** The support service's notification bar, its buttons and close; the boot start; the local service. */
@RunWith(RobolectricTestRunner.class)
public class NotificationServicesTest {

    private Application app;
    private NotificationManager notifications;
    private ServiceController<AutoCleanSupportService> service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification cap at mode 2 (the user's choice) and the user's switch on.
        AdSettings.setNotification(app, "2,0,24,1,1");
        AdSettings.setNotificationEnabled(app, true);
    }

    @After
    public void tearDown() {
        // The bar manager and EventBus outlive a test; the service lets go of them as it ends.
        if (service != null) {
            service.destroy();
        }
    }

    private Notification startSupportService() {
        // startCommand(0, 1) sends flags 0 and start id 1, as the system would for a first start.
        service = Robolectric.buildService(AutoCleanSupportService.class).create().startCommand(0, 1);
        // idleFor moves the looper clock 2 s ahead and runs everything due in that window, so
        // delayed posts have run before the bar is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Returns null when nothing is posted under this id; callers assert on the result.
        return shadowOf(notifications).getNotification(10002);
    }

    /** Taps a button of the bar and returns the activity it starts. */
    private Intent tap(Notification bar, int id) {
        FrameLayout parent = new FrameLayout(app);
        // apply inflates the bar's layout with its click intents wired, so performClick fires the
        // pending intent a real tap would.
        View views = bar.contentView.apply(app, parent);
        views.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity takes the oldest started intent off the queue, so each tap
        // returns the intent its own click caused.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void barButtonsOpenSplashWithTheirScreen() {
        Notification bar = startSupportService();
        assertNotNull(bar);
        // FLAG_ONGOING_EVENT keeps the bar from being swiped away.
        assertTrue((bar.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // screens and buttons are parallel arrays: the button at index i is expected to open the
        // screen at index i.
        Class<?>[] screens = {MainActivity.class, PhoneBoostActivity.class, UserActivity.class,
                JunkCleanActivity.class, SetPasswordActivity.class};
        int[] buttons = {R.id.liner_main, R.id.liner_memory_speed, R.id.liner_app_manage,
                R.id.liner_rubbish_clean, R.id.liner_app_lock};
        for (int i = 0; i < buttons.length; i++) {
            Intent open = tap(bar, buttons[i]);
            // Every button goes through the splash screen, which receives the target as the simple
            // class name in "to" and "toolbar" in "from".
            assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
            assertEquals("toolbar", open.getStringExtra("from"));
            assertEquals(screens[i].getSimpleName(), open.getStringExtra("to"));
        }
    }

    /** Waits for the bar to show or go (EventBus carries the switch on a background thread). */
    private Notification barWhen(boolean shown) throws InterruptedException {
        // Up to 500 rounds of 20 ms real sleep plus 100 ms of looper time. The loop stops as soon
        // as the bar's presence equals shown. After the limit it returns whatever is posted, and
        // the caller's assertion decides.
        for (int i = 0; i < 500 && (shadowOf(notifications).getNotification(10002) != null) != shown; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return shadowOf(notifications).getNotification(10002);
    }

    /** Taps close and waits for the bar to go. */
    private Notification close(Notification bar) throws InterruptedException {
        // The intent that tap returns is not needed here; the bar going away is what is checked.
        tap(bar, R.id.notification_close);
        return barWhen(false);
    }

    @Test
    public void closeRemovesTheBarAndTurnsTheSettingOff() throws Exception {
        Notification bar = startSupportService();
        // The settings screen is opened before close, so the test checks that an already open
        // screen follows the change.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertNull(close(bar));
        ImageView icon = (ImageView) settings.findViewById(R.id.img_notification_off_on);
        // getCreatedFromResId tells which drawable resource the icon was last set from.
        assertEquals(R.drawable.switch_off, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // One tap on the open screen's switch brings the bar back.
        icon.performClick();
        assertNotNull(barWhen(true));
    }

    @Test
    public void aRecreatedServiceShowsAndClosesTheBar() throws Exception {
        // A first instance is built, started and destroyed in one chain. This checks that destroy
        // takes its bar down and that a second instance can still post and close one.
        Robolectric.buildService(AutoCleanSupportService.class).create().startCommand(0, 1).destroy();
        assertNull(shadowOf(notifications).getNotification(10002));
        assertNull(close(startSupportService()));
    }

    @Test
    public void bootCompletedStartsTheSupportServiceAsABootStart() {
        // Clears earlier starts so the next started service can only be the one the boot broadcast
        // caused.
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AutoCleanSupportService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        // launchSource is a static on the application class; the boot path is expected to leave 3
        // there.
        assertEquals(3, AutoCleanApplication.launchSource);
    }

    @Test
    public void localServiceRunsInTheForegroundAndLetsGoOfItsReceiverAndBusWhenStopped() throws Exception {
        ServiceController<AutoCleanLocalService> local =
                Robolectric.buildService(AutoCleanLocalService.class).create().startCommand(0, 1);
        // Id 0 would leave the service in the background.
        assertTrue(shadowOf(local.get()).getLastForegroundNotificationId() != 0);
        // The junk modules start on their own thread; they are stopped with the service.
        Field modules = AutoCleanLocalService.class.getDeclaredField("moduleThread");
        modules.setAccessible(true);
        ((Thread) modules.get(local.get())).join(10000);
        Intent removed = new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.notes"));
        // Receivers are matched by the text of their toString, so any receiver whose class name
        // contains PackageReceiver and that takes package removals counts.
        assertTrue(shadowOf(app).getReceiversForIntent(removed).toString().contains("PackageReceiver"));
        local.destroy();
        assertFalse(shadowOf(app).getReceiversForIntent(removed).toString().contains("PackageReceiver"));
        // local.get() still returns the destroyed instance, so the bus check is made on the same
        // object that registered.
        assertFalse(EventBus.getDefault().isRegistered(local.get()));
    }
}
