/*
 * Each start computes the next reminder time from the later of the stored clean and boost times.
 * It then arms one alarm that broadcasts to AlarmReceiver and stops the service at once, so
 * nothing keeps running between starts. Each run replaces the alarm set by the previous run.
 */
package com.auto.speed.clean.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.auto.speed.clean.common.util.AppUtils;

import java.util.Calendar;

/**
 * Started at every app start and by AlarmReceiver. Schedules the next clean reminder
 * (AlarmReceiver) and stops itself.
 */
public class NotifyBackgroundService extends Service {

    /** A reminder comes no sooner than a day after the last clean or boost. */
    public static final long REMIND_INTERVAL = 24 * 60 * 60 * 1000L;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        scheduleReminder();
        // Stopping by startId leaves the service alive if a newer start has arrived meanwhile.
        // START_NOT_STICKY means the system does not recreate it after a kill.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    /**
     * Sets the one reminder alarm (a later call replaces it) to the first whole hour, at the
     * hour of day of the last clean or boost, that is both after now and a day after that
     * clean or boost. With no clean or boost yet, it is this hour tomorrow.
     */
    private void scheduleReminder() {
        long now = System.currentTimeMillis();
        // The later of the two stamps counts; the code treats 0 as meaning there has been no clean
        // or boost yet.
        long last = Math.max(AppUtils.getJunkCleanTime(this), AppUtils.getBoostTime(this));
        long earliest = last == 0 ? now : Math.max(now, last + REMIND_INTERVAL);

        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(earliest);
        at.set(Calendar.HOUR_OF_DAY, AppUtils.getHourFromMillis(last == 0 ? now : last));
        at.set(Calendar.MINUTE, 0);
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        // Example: last clean yesterday at 09:30, now 15:00 today. earliest is max(15:00, 09:30
        // today), which is 15:00. Setting the hour gives 09:00 today, which is before that, so one
        // day is added and the alarm is set for 09:00 tomorrow.
        if (at.getTimeInMillis() < earliest) {
            at.add(Calendar.DAY_OF_MONTH, 1);
        }

        // The same request code 0 and the same intent with FLAG_UPDATE_CURRENT give back the same
        // PendingIntent, so set replaces the earlier alarm instead of adding another.
        PendingIntent operation = PendingIntent.getBroadcast(this, 0,
                new Intent(this, AlarmReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, at.getTimeInMillis(), operation);
    }
}
