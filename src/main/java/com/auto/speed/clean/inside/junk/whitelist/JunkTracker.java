/*
 * Builds the list of running apps that may be stopped and reports it on the EventBus. getInstance
 * creates one subscriber, registers it on the default bus and stores the latest application
 * context. A posted JunkCounter then runs onEventAsync on a bus background thread. That method
 * takes the filtered, sorted list from getKillableProcesses, posts one BoostInfoHolder per app and
 * then a single IntHolder(1). getKillableProcesses is static, so PhoneBoostActivity calls it
 * directly without the bus.
 */
package com.auto.speed.clean.inside.junk.whitelist;

import android.content.Context;

import com.auto.speed.clean.common.bean.RunningProcessBean;
import com.auto.speed.clean.common.model.BoostInfoHolder;
import com.auto.speed.clean.common.model.IntHolder;
import com.auto.speed.clean.common.util.ProcessMemoryComparator;
import com.auto.speed.clean.common.util.RunningProcessUtils;
import com.auto.speed.clean.inside.junk.model.JunkCounter;
import com.auto.speed.clean.inside.pb.bean.ProcessInfoBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Tracks the running apps for the junk screen's memory group: on JunkCounter it posts a
 * BoostInfoHolder per app that may be stopped, largest first, then IntHolder(1), after which the
 * screen reads the clipboard.
 */
public class JunkTracker {
    /**
     * Null until the first getInstance call, and only that call registers a subscriber, so a
     * JunkCounter posted earlier reaches nothing here.
     */
    private static JunkTracker instance;
    private Context context;

    /**
     * Creates the tracker on first call and registers it on the bus; a later call takes the new
     * context.
     */
    public static synchronized JunkTracker getInstance(Context context) {
        if (instance == null) {
            instance = new JunkTracker();
            EventBus.getDefault().register(instance);
        }
        // The application context is stored, not the caller's, so no activity is held by the
        // singleton; each call overwrites the previous one.
        instance.context = context.getApplicationContext();
        return instance;
    }

    /**
     * The running apps, largest first, without this app and the packages the ignore list holds.
     */
    public static List<RunningProcessBean> getKillableProcesses(Context context) {
        // Wrapped in a new ArrayList so the removals and the sort below work on this method's own
        // copy.
        List<RunningProcessBean> list = new ArrayList<RunningProcessBean>(RunningProcessUtils.getRunningProcesses(context));
        List<String> ignored = JunkWhitelistManager.getInstance(context).getAllIgnoredPackages();
        // Walks backwards so that removing index i does not shift entries that are still to be
        // checked; with three entries, removing index 1 leaves index 0 next.
        for (int i = list.size() - 1; i >= 0; i--) {
            String pkg = list.get(i).packageName;
            if (context.getPackageName().equals(pkg) || ignored.contains(pkg)) {
                list.remove(i);
            }
        }
        Collections.sort(list, new ProcessMemoryComparator());
        return list;
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(JunkCounter event) {
        // The index i becomes the row position, 0 for the first app in the sorted order.
        List<RunningProcessBean> list = getKillableProcesses(context);
        for (int i = 0; i < list.size(); i++) {
            RunningProcessBean bean = list.get(i);
            EventBus.getDefault().post(new BoostInfoHolder(new ProcessInfoBean(bean.packageName, bean.appName, bean.memorySize, i)));
        }
        // Posted after the loop even when the list is empty, so a listener always gets this end
        // marker.
        EventBus.getDefault().post(new IntHolder(1));
    }
}
