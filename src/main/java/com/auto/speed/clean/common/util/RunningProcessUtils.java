/*
 * Lists running processes as RunningProcessBean entries that carry a process name, an app label
 * and memory in bytes, and kills a chosen list of them. Below API 21 it enumerates running app
 * processes; from API 21 on it enumerates running services, listing each process once.
 * killRunningProcesses takes such a list and reports the summed sizes as formatted text.
 */
package com.auto.speed.clean.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.format.Formatter;

import com.auto.speed.clean.common.bean.RunningProcessBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RunningProcessUtils {
    /**
     * Asks the system to kill each process by name and sums the sizes that the beans report. The
     * returned text is that sum, not a measured amount of freed memory, and an empty list gives
     * the formatted form of 0.
     */
    public static String killRunningProcesses(List<RunningProcessBean> list,Context context) {
        List<RunningProcessBean> beanList = new ArrayList<RunningProcessBean>();
        long totalSize = 0;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (RunningProcessBean bean : list) {
            am.killBackgroundProcesses(bean.getProcessName());
            totalSize += bean.getMemorySize();
        }
        return Formatter.formatFileSize(context, totalSize);
    }

    /**
     * Each entry needs its process name to resolve as an installed package; a process name that is
     * not a package name throws NameNotFoundException and is skipped.
     */
    public static List<RunningProcessBean> getRunningProcesses(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        PackageManager packageManager = context.getPackageManager();
        List<RunningProcessBean> beanList = new ArrayList<RunningProcessBean>();
        int sdkVer = android.os.Build.VERSION.SDK_INT;
        // The branch depends on the API level because the two platform queries return different
        // kinds of entries: app processes below 21, services from 21 on.
        if (sdkVer < 21) {
            List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo runningProcess : runningProcesses) {
                String pkgName = runningProcess.processName;
                int pid = runningProcess.pid;
                // getTotalPrivateDirty is in kilobytes, so multiplying by 1024 gives bytes: 20480
                // KB gives 20,971,520.
                int size = am.getProcessMemoryInfo(new int[]{pid})[0].getTotalPrivateDirty();
                long memorySize = size * 1024;
                try {
                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(pkgName, 0);
                    String label = applicationInfo.loadLabel(packageManager).toString();
                    RunningProcessBean bean = new RunningProcessBean();
                    bean.setProcessName(pkgName);
                    bean.setLabel(label);
                    bean.setMemorySize(memorySize);
                    beanList.add(bean);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Asks for at most 10 services, so the list can hold no more than 10 processes.
            List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(10);
            Set<String> listed = new HashSet<String>();
            for (ActivityManager.RunningServiceInfo service : services) {
                // Services are keyed by the process they run in, so the same process can appear
                // once per service.
                String pkgName = service.process;
                // A process that runs several services is listed once.
                if (!listed.add(pkgName)) {
                    continue;
                }
                int pid = service.pid;
                int size = am.getProcessMemoryInfo(new int[]{pid})[0].getTotalPrivateDirty();
                long memorySize = size * 1024;
                try {
                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(pkgName, 0);
                    String label = applicationInfo.loadLabel(packageManager).toString();
                    RunningProcessBean bean = new RunningProcessBean();
                    bean.setProcessName(pkgName);
                    bean.setLabel(label);
                    bean.setMemorySize(memorySize);
                    beanList.add(bean);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        return beanList;

    }

}
