/*
 * Robolectric tests for the clean reminder. The app's start leaves a request for
 * NotifyBackgroundService, and runStartedService runs that service and reads back the alarm it
 * sets. The tests check that the alarm falls on the last clean's hour, at minute zero. They also
 * check that delivering the alarm's intent to AlarmReceiver posts notification 12250 and starts
 * the service again, and that an off notification cap posts nothing. The managers fetched in setUp
 * belong to the test's application, so every shadow reads the same state.
 */
package com.auto.speed.clean.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.auto.speed.clean.ads.external.settings.AdSettings;
import com.auto.speed.clean.common.util.AppUtils;
import com.auto.speed.clean.without.unlock.UnLockCleanActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

/** The clean reminder: the app's start schedules it, the alarm posts it. */
@RunWith(RobolectricTestRunner.class)
public class AlarmReminderTest {

    private Application app;
    private AlarmManager alarms;
    private NotificationManager notifications;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Runs the service the app's start asked for and returns the alarm it set. */
    private ShadowAlarmManager.ScheduledAlarm runStartedService() {
        Intent started = null;
        for (Intent i : shadowOf(app).getAllStartedServices()) {
            // Keeps the last started intent that names NotifyBackgroundService; intents for other
            // services are passed over.
            if (NotifyBackgroundService.class.getName().equals(i.getComponent().getClassName())) {
                started = i;
            }
        }
        // Clearing the record here means that, later in a test, getNextStartedService sees only
        // the restart asked for by AlarmReceiver, not the app's own start.
        shadowOf(app).clearStartedServices();
        // startCommand(0, 1) runs onStartCommand with flags 0 and start id 1, which is the step
        // that schedules the alarm.
        Robolectric.buildService(NotifyBackgroundService.class, started).create().startCommand(0, 1);
        return shadowOf(alarms).getNextScheduledAlarm();
    }

    @Test
    public void startSchedulesTheReminderADayAfterTheLastCleanAtItsHour() {
        Calendar clean = Calendar.getInstance();
        // Example: at 10:20 the clean is set to 04:20 the day before. With a one-day interval, the
        // top of hour 04 that is not in the past and lies one to two intervals after the clean is
        // 04:00 tomorrow, 47 h 40 min on.
        clean.add(Calendar.HOUR_OF_DAY, -30);
        AppUtils.setJunkCleanTime(app, clean.getTimeInMillis());

        ShadowAlarmManager.ScheduledAlarm alarm = runStartedService();
        // The alarm's PendingIntent must target AlarmReceiver, so firing it reaches the receiver
        // tested below.
        assertEquals(AlarmReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(clean.get(Calendar.HOUR_OF_DAY), at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));
        long sinceClean = at.getTimeInMillis() - clean.getTimeInMillis();
        // Never in the past, and the first such hour a day after the clean.
        assertTrue(at.getTimeInMillis() >= System.currentTimeMillis());
        assertTrue(sinceClean >= NotifyBackgroundService.REMIND_INTERVAL
                && sinceClean < 2 * NotifyBackgroundService.REMIND_INTERVAL);
    }

    @Test
    public void firedAlarmPostsAReminderThatOpensUnlockCleanAndReschedules() {
        // A first field of 1 lets the reminder through; the last test uses 0 to block it.
        AdSettings.setNotification(app, "1,0,24,1,1");
        ShadowAlarmManager.ScheduledAlarm alarm = runStartedService();
        // The saved intent is handed to a new receiver directly, standing in for the alarm going
        // off.
        new AlarmReceiver().onReceive(app, shadowOf(alarm.operation).getSavedIntent());

        Notification reminder = shadowOf(notifications).getNotification(12250);
        assertEquals(UnLockCleanActivity.class.getName(),
                shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
        // The receiver starts NotifyBackgroundService again, which is how the next reminder gets
        // scheduled.
        assertEquals(NotifyBackgroundService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void noReminderWhileTheNotificationCapIsOff() {
        AdSettings.setNotification(app, "0,0,24,1,1");
        // A plain intent is enough here because, with the cap at 0, nothing from the alarm is
        // needed to reach the check.
        new AlarmReceiver().onReceive(app, new Intent(app, AlarmReceiver.class));
        assertNull(shadowOf(notifications).getNotification(12250));
    }
}
