/*
 * onCreate builds the list once from the launcher activities. It splits them by the system flag
 * into the two lists that AppSelectAdapter shows, and each row's locked state is seeded from
 * AppLockManager's stored set. A child tap flips that row, writes the whole updated set back and
 * redraws. When the tap has just locked an app and usage access is missing, it also opens the
 * usage access settings. The title bar and back both go through onBackPressed, which may bring the
 * main screen forward before finishing.
 */
package com.auto.speed.clean.without.applock;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ExpandableListView;

import com.auto.speed.clean.R;
import com.auto.speed.clean.common.BaseActivity;
import com.auto.speed.clean.main.MainActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The apps the user can lock: the launchable apps other than this one, installed apps in the
 * first group, system apps in the second. A tap locks or unlocks an app and stores the choice;
 * AppLockManager turns the lock on while at least one app is locked.
 */
public class AppLockActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The "from" extra, read once and passed to returnToMain.
     */
    private String source;
    /**
     * These two lists are filled only by loadApps, before the adapter is built, and the adapter is
     * given these same list objects.
     */
    private final List<AppInfo> userApps = new ArrayList<>();
    private final List<AppInfo> systemApps = new ArrayList<>();
    private AppSelectAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_lock);
        source = getIntent().getStringExtra("from");
        findViewById(R.id.rl_title).setOnClickListener(this);

        loadApps();
        adapter = new AppSelectAdapter(this, userApps, systemApps);
        ExpandableListView listView = (ExpandableListView) findViewById(R.id.lv_apps);
        listView.setAdapter(adapter);
        // Only group 0, the installed apps, starts expanded; the system group starts collapsed.
        listView.expandGroup(0);
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {
                toggle((AppInfo) adapter.getChild(groupPosition, childPosition));
                // Returning true marks the click as handled.
                return true;
            }
        });
    }

    private void loadApps() {
        PackageManager pm = getPackageManager();
        // Read once, so each row shows the stored state from when the screen opened.
        Set<String> locked = AppLockManager.getInstance().getLockedPackages(this);
        Intent launcher = new Intent(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        Set<String> seen = new HashSet<>();
        for (ResolveInfo resolveInfo : pm.queryIntentActivities(launcher, 0)) {
            ApplicationInfo app = resolveInfo.activityInfo.applicationInfo;
            // One row per app, even when it has several launcher activities.
            if (getPackageName().equals(app.packageName) || !seen.add(app.packageName)) {
                continue;
            }
            AppInfo info = new AppInfo();
            info.setPackageName(app.packageName);
            info.setAppName(app.loadLabel(pm).toString());
            info.setIcon(app.loadIcon(pm));
            info.locked = locked.contains(app.packageName);
            // A bit test on the application flags: any app with FLAG_SYSTEM goes to the system
            // group.
            if ((app.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                systemApps.add(info);
            } else {
                userApps.add(info);
            }
        }
    }

    private void toggle(AppInfo info) {
        // The row flag flips first, so the stored set and the redrawn row both follow it.
        info.locked = !info.locked;
        // The stored set is read again on each tap, so the write below carries earlier taps as
        // well as this one.
        Set<String> locked = AppLockManager.getInstance().getLockedPackages(this);
        if (info.locked) {
            locked.add(info.packageName);
        } else {
            locked.remove(info.packageName);
        }
        AppLockManager.getInstance().setLockedPackages(this, locked);
        adapter.notifyDataSetChanged();
        // Without usage access the service cannot see the app in front: send the user to grant it.
        if (info.locked && !AppLockService.hasUsageAccess(this)) {
            startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_title) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        returnToMain(this, source);
        // returnToMain only starts an activity; super then finishes this screen as usual.
        super.onBackPressed();
    }

    /**
     * As SetPasswordActivity does on back: entered from the toolbar or the lock screen ("from"),
     * no main screen is underneath, so one is brought forward.
     */
    static void returnToMain(Activity activity, String source) {
        // For any other source, null included, nothing is started and the caller simply finishes
        // back to whatever is underneath.
        if ("toolbar".equals(source) || "lock".equals(source)) {
            Intent intent = new Intent(activity, MainActivity.class);
            // CLEAR_TOP finishes any activities above an existing MainActivity in the task, so the
            // main screen ends up on top and is not stacked twice.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("from", "onback");
            activity.startActivity(intent);
        }
    }
}
