/*
 * On each broadcast it may post a cleaning reminder notification, and it then starts
 * NotifyBackgroundService. When AdSwitchHelper reports the notification switch on,
 * showCleanNotification builds a tap intent for UnLockCleanActivity and picks one of three title
 * and summary string pairs through pickNotificationVariant. It posts the result under one fixed
 * id, so a newer reminder replaces an older one. getDefaultSoundUri supplies the sound for every
 * variant.
 */
package com.auto.speed.clean.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.auto.speed.clean.R;
import com.auto.speed.clean.main.AdSwitchHelper;
import com.auto.speed.clean.without.unlock.UnLockCleanActivity;

import java.util.Random;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        showCleanNotification(context, intent);
    }

    /**
     * Only the notification depends on its switch. The service start at the end runs on every
     * broadcast.
     */
    private void showCleanNotification(Context context, Intent intent) {
        // if the notification switch is on, show notification, otherwise not
        if (AdSwitchHelper.isNotificationSwitchOn(context)) {
            Intent cleanIntent = new Intent(context, UnLockCleanActivity.class);
            // A receiver's Context is not an Activity, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            cleanIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Request code 4 with FLAG_UPDATE_CURRENT means repeated alarms reuse one
            // PendingIntent and overwrite its extras rather than creating a new one.
            PendingIntent pendingCleanIntent = PendingIntent.getActivity(context, 4, cleanIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            int type = pickNotificationVariant();
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Variant 0 has no branch of its own and falls to the last case, which uses the third
            // string set.
            if (type == 1) {
                // Auto-cancel clears the notification when it is tapped. The vibration pattern
                // waits 500 ms, then vibrates for 200 ms.
                Notification notification = new NotificationCompat.Builder(context)
                        .setTicker(context.getString(R.string.notify_clean_title1))
                        .setSmallIcon(context.getApplicationInfo().icon)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.logo))
                        .setContentTitle(context.getString(R.string.notify_clean_title1))
                        .setContentText(context.getString(R.string.notifyclean_summary1))
                        .setAutoCancel(true)
                        .setOngoing(false)
                        .setSound(getDefaultSoundUri())
                        .setVibrate(new long[]{500, 200})
                        .setContentIntent(pendingCleanIntent)
                        .build();
                // All three branches use the same id, so posting again replaces any visible
                // reminder instead of adding a second one.
                notificationManager.notify(12250, notification);
            } else if (type == 2) {
                Notification notification = new NotificationCompat.Builder(context)
                        .setTicker(context.getString(R.string.notify_clean_title2))
                        .setSmallIcon(context.getApplicationInfo().icon)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.logo))
                        .setContentTitle(context.getString(R.string.notify_clean_title2))
                        .setContentText(context.getString(R.string.notifyclean_summary2))
                        .setAutoCancel(true)
                        .setOngoing(false)
                        .setSound(getDefaultSoundUri())
                        .setVibrate(new long[]{500, 200})
                        .setContentIntent(pendingCleanIntent)
                        .build();
                notificationManager.notify(12250, notification);
            } else {
                Notification notification = new NotificationCompat.Builder(context)
                        .setTicker(context.getString(R.string.notify_clean_title3))
                        .setSmallIcon(context.getApplicationInfo().icon)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.logo))
                        .setContentTitle(context.getString(R.string.notify_clean_title3))
                        .setContentText(context.getString(R.string.notifyclean_summary3))
                        .setAutoCancel(true)
                        .setOngoing(false)
                        .setSound(getDefaultSoundUri())
                        .setVibrate(new long[]{500, 200})
                        .setContentIntent(pendingCleanIntent)
                        .build();
                notificationManager.notify(12250, notification);
            }
        }

        Intent serviceIntent = new Intent(context, NotifyBackgroundService.class);
        context.startService(serviceIntent);
    }

    /**
     * Resolves the default notification sound on each call, so a changed system setting is picked
     * up on the next alarm.
     */
    public static Uri getDefaultSoundUri() {
        return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    }

    /**
     * nextInt(10) yields 0 to 9, and % 3 maps 0, 3, 6 and 9 to 0 and the rest evenly to 1 and 2.
     * Variant 0, the else branch, therefore comes up 40% of the time and the others 30% each. For
     * example, a draw of 7 gives 7 % 3 = 1, which selects the first string set.
     */
    public static int pickNotificationVariant() {
        Random random = new Random();
        return random.nextInt(10) % 3;
    }
}
