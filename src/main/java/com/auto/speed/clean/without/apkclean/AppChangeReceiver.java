/*
 * Turns package install and removal broadcasts into a launch of AppCleanActivity for the affected
 * package. onReceive starts AutoCleanSupportService, then drops the event unless the APK-clean
 * FrequencyCap gate passes, the package name is non-empty and the package is not this app. An
 * AsyncTask then resolves or recalls the app's label, builds the launch intent and posts it to
 * ReceiverHandler with a 200 ms delay. The handler starts the activity through the stored context.
 * The context and packageLabel fields carry state from onReceive through the task to the handler.
 */
package com.auto.speed.clean.without.apkclean;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.auto.speed.clean.ads.external.settings.AdSettings;
import com.auto.speed.clean.ads.internal.bean.FrequencyCap;
import com.auto.speed.clean.common.AutoCleanSupportService;
import com.auto.speed.clean.common.BootActions;
import com.auto.speed.clean.common.util.AppUtils;
import com.auto.speed.clean.main.AutoCleanApplication;

import java.lang.ref.WeakReference;

public class AppChangeReceiver extends BroadcastReceiver {
    private String tag = AppChangeReceiver.class.getSimpleName();
    /**
     * Set in onReceive only after every gate passes; while it is null, startActivityIfReady drops
     * its intent.
     */
    private Context context;
    /**
     * Shared by the add and remove paths of the background task and read when the launch intent is
     * built.
     */
    private String packageLabel;
    /**
     * The no-arg Handler constructor binds to the Looper of the thread that constructs the
     * receiver, so messages posted from the background task are handled on that thread.
     */
    private final ReceiverHandler handler = new ReceiverHandler(this);

    /**
     * Both checks guard the delayed message: context stays null if onReceive returned before
     * storing it, and msg.obj may carry no intent.
     */
    private void startActivityIfReady(Intent intent) {
        if (context != null && intent != null) {
            context.startActivity(intent);
        }
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // when receive intent, start the auto clean service, if not started yet
        Intent autoCleanService = new Intent(context, AutoCleanSupportService.class);
        // Started before any gate, so the service is requested even when the event itself is then
        // ignored.
        context.startService(autoCleanService);

        final String capString = AdSettings.getApkCleanCap(context);
        FrequencyCap frequencyCap = new FrequencyCap(capString);
        // Config gate: mode 0 stops here. Mode 1 needs a network and startHour
        // different from endHour. Any other value needs AdSettings.isAdEnabled.
        if (frequencyCap.mode == 0) {
            return;
        }

        if (frequencyCap.mode == 1) {
            if (!AppUtils.isNetworkAvailable(context)) {
                return;
            }

            if (frequencyCap.startHour == frequencyCap.endHour) {
                return;
            }
        } else if (!AdSettings.isAdEnabled(context)) {
            return;
        }

        this.context = context;
        Uri packageuri = intent.getData();
        // For package broadcasts the data URI has the form package:<name>, so the scheme-specific
        // part is the package name.
        final String packagename = packageuri.getSchemeSpecificPart();

        if (TextUtils.isEmpty(packagename))
            return;

        // ignore changes to this app itself
        if(context.getPackageName().equals(packagename)){
            return;
        }

        new AsyncTask<Void, Void, String>() {

            private void sendIntent(Intent intent) {
                Message msg = new Message();
                msg.what = 0x2001;
                msg.obj = intent;
                // The 200 ms delay runs before ReceiverHandler starts the activity on the
                // handler's thread rather than on the background thread.
                handler.sendMessageDelayed(msg, 200);
            }

            @Override
            protected String doInBackground(Void... params) {

                // launchSource is a static field, so this value is process-wide and is set for
                // every action, including ones that show nothing.
                if (intent.getAction().equals(BootActions.actionStart)) {
                    AutoCleanApplication.launchSource = 3;
                } else {
                    AutoCleanApplication.launchSource = 2;
                }

                if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
                    PackageManager pm = context.getPackageManager();//得到pm对象
                    try {
                        //通过pm得到packageinfo
                        PackageInfo packageinfo = pm.getPackageInfo(packagename, 0);
                        ApplicationInfo applicationInfo = packageinfo.applicationInfo;
                        // If the lookup throws, packageLabel keeps its earlier value (null if
                        // nothing set it), and AppCleanActivity then falls back to the package
                        // name.
                        packageLabel = applicationInfo.loadLabel(pm).toString();
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }

                    // show clean windows
                    Intent intent2clean = buildIntent(packagename, packageLabel, "1");
                    sendIntent(intent2clean);
                    // The label is saved so that the removal path can still show it after the
                    // package, and with it the label lookup, is gone.
                    AppUtils.putPackageLabel(context, packagename, packageLabel);
                }

                if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")) {
                    // removePackageLabel returns the label saved at install time, since a removed
                    // package can no longer be queried.
                    packageLabel = AppUtils.removePackageLabel(context, packagename);
                    // show clean windows
                    Intent intent2clean = buildIntent(packagename, packageLabel, "0");
                    sendIntent(intent2clean);
                }

                if (intent.getAction().equals("android.intent.action.PACKAGE_REPLACED")) {
                }

                return null;
            }

            // Sets the three extras AppCleanActivity reads in onCreate. NEW_TASK is needed because
            // the context is not an Activity.
            private Intent buildIntent(String packagename, String packageLabel, String install) {
                Intent intent2clean = new Intent(context, AppCleanActivity.class);
                intent2clean.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent2clean.putExtra("isinstall", install);
                intent2clean.putExtra("appname", packageLabel);
                intent2clean.putExtra("packagename", packagename);
                return intent2clean;
            }

            @Override
            protected void onPostExecute(String result) {
            }

        }.execute();
    }

    /**
     * Holds the receiver only weakly, so a pending message does not keep it reachable. If the
     * receiver has been collected, the message is dropped.
     */
    private static class ReceiverHandler extends Handler {
        WeakReference<AppChangeReceiver> receiverRef;

        public ReceiverHandler(AppChangeReceiver receiver) {
            receiverRef = new WeakReference<AppChangeReceiver>(receiver);
        }

        @Override
        public void handleMessage(Message msg) {
            AppChangeReceiver receiver = receiverRef.get();
            if (receiver != null) {
                switch (msg.what) {
                    case 0x2001:
                        receiver.startActivityIfReady((Intent) msg.obj);
                        break;
                }
            }
        }
    }
}
