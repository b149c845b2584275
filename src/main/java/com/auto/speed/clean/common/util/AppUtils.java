/*
 * Static helpers for preferences, package metadata, launcher shortcuts, network checks and time
 * formatting. Preferences live in three files: "config" (via putPreference and getPreference),
 * "preference_file_config" (via the putConfig and getConfig methods) and "outer_clean". The
 * "outer_clean" file holds one string that maps package names to labels; mapToString writes it and
 * parseMap reads it back. cacheInstalledPackageLabels must create that string before
 * putPackageLabel can add to it. The "new_shc_ready" flag ties ensureShortcut to removeShortcut,
 * and several methods read AutoCleanApplication.appContext, so it must be set before they run.
 */
package com.auto.speed.clean.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.WindowManager;

import com.auto.speed.clean.R;
import com.auto.speed.clean.main.AutoCleanApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

public class AppUtils {
    private static final String TAG = AppUtils.class.getSimpleName();
    public static int counter = 0;

    /**
     * Formats the instant as "yyyy-MM-dd HH" in the default time zone and takes the part after the
     * space, so the result is 0 to 23; for example, a formatted value ending in " 14" gives 14.
     * Any exception also yields 0.
     */
    public static int getHourFromMillis(long millis) {
        int hour = 0;
        try {
            Date date = new Date(millis);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH", Locale.getDefault());
            String dateStr = dateFormat.format(date);
            String[] arr = dateStr.split(" ");
            hour = Integer.valueOf(arr[1]);
        } catch (Exception e) {

        }
        return hour;
    }

    /**
     * Reads one typed value from the named preferences file. The branch is chosen by the simple
     * name of a java.lang wrapper class, and the result comes back boxed, so callers cast it to
     * the matching wrapper.
     */
    public static Object getPreference(Context context, String fileName, String key, Class<?> clazz, Object defaultValue) {
        Object result = null;
        // A null default skips the read entirely, and the method returns null even when the key is
        // stored.
        if (defaultValue != null) {
            SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
            // Drops the 10-character "java.lang." prefix, so "java.lang.Long" becomes "Long". A
            // class from another package yields a name that matches no branch, and the method
            // returns null.
            String type = clazz.getName().substring(10);

            if (type.equals("Boolean")) {
                // In every branch, a default of another boxed type falls back to the zero value,
                // false or null. For example, an Integer 0 passed with Long.class gives a default
                // of 0L.
                boolean defValue = false;
                if (defaultValue instanceof Boolean) {
                    defValue = (Boolean) defaultValue;
                }
                result = sp.getBoolean(key, defValue);
            } else if (type.equals("Float")) {
                float defValue = 0f;
                if (defaultValue instanceof Float) {
                    defValue = (Float) defaultValue;
                }
                result = sp.getFloat(key, defValue);
            } else if (type.equals("Integer")) {
                int defValue = 0;
                if (defaultValue instanceof Integer) {
                    defValue = (Integer) defaultValue;
                }
                result = sp.getInt(key, defValue);
            } else if (type.equals("Long")) {
                long defValue = 0l;
                if (defaultValue instanceof Long) {
                    defValue = (Long) defaultValue;
                }
                result = sp.getLong(key, defValue);
            } else if (type.equals("String")) {
                String defValue = null;
                if (defaultValue instanceof String) {
                    defValue = (String) defaultValue;
                }
                result = sp.getString(key, defValue);
            }
        }
        // Stays null for the unmatched-type and null-default cases described above.
        return result;
    }


    /**
     * Returns the versionName from the manifest, or "" when the package lookup fails.
     */
    public static String getVersionName() {
        PackageManager manager = AutoCleanApplication.appContext.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(AutoCleanApplication.appContext.getPackageName(), 0);

            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

            return "";
        }

    }


    /**
     * outer clean api
     */
    public static String getOuterCleanLabel(Context context, String pkg) {
        SharedPreferences sp = context.getSharedPreferences("outer_clean", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        // The key is absent until cacheInstalledPackageLabels has stored a map, so before that
        // this returns null for every package. It also returns null for packages that are not in
        // the map.
        String pkgMapStr = sp.getString("pkg_names", null);
        if (pkgMapStr != null) {
            Map<String, String> pkgMap = parseMap(pkgMapStr);
            if (pkgMap.containsKey(pkg)) {
                return pkgMap.get(pkg);
            }
        }

        return null;
    }



    /**
     * Joins entries as key'value with ^ between entries; a null value is written as empty. For
     * example, {a=A, b=null} gives "a'A^b'". Keys and values must not contain ' or ^, or parseMap
     * will split them differently.
     */
    public static String mapToString(Map map) {
        Iterator it = map.entrySet().iterator();
        StringBuffer sb = new StringBuffer();

        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            // The ^ separator is appended only when another entry follows, so the string has no
            // trailing separator.
            sb.append(entry.getKey().toString()).append("'").append(entry.getValue() == null ? "" : entry.getValue().toString()).append(
                    it.hasNext() ? "^" : "");
        }
        return sb.toString();
    }


    /**
     * Stored as a Long under "config"; getJunkCleanTime reads it back.
     */
    public static void setJunkCleanTime(Context context, long time) {
        putPreference(context, "config", "junkclean_time", time);
    }

    /**
     * Adds a label to the cached package map, but only once the cache exists. The whole map is
     * parsed, changed and re-serialized on each call.
     */
    public static void putPackageLabel(Context context, String pkg, String label) {
        SharedPreferences sp = context.getSharedPreferences("outer_clean", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        String pkgMapStr = sp.getString("pkg_names", null);
        // When no map is stored yet, nothing is written, so labels added before
        // cacheInstalledPackageLabels finishes are lost.
        if (pkgMapStr != null) {
            Map<String, String> pkgMap = parseMap(pkgMapStr);
            // A package that is already present keeps its old label, and the file is not
            // rewritten.
            if (!pkgMap.containsKey(pkg)) {
                pkgMap.put(pkg, label);
                editor.putString("pkg_names", mapToString(pkgMap));
                editor.commit();
            }

        }
    }

    /**
     * Writes value with the putter that matches its runtime type. A value of any other type,
     * including null, writes nothing, but commit still runs. commit writes synchronously, so the
     * value is on disk when the method returns.
     */
    public static void putPreference(Context context, String fileName, String key, Object value) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        }

        editor.commit();
    }


    /**
     * Uses "preference_file_config", not "config", so these keys are separate from the ones
     * handled by putPreference.
     */
    public static void putConfigBoolean(Context context, String key, boolean value) {
        SharedPreferences sp = context.getSharedPreferences("preference_file_config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        editor.putBoolean(key, value);
        editor.commit();
    }


    /**
     * Reports whether an active network exists and the platform marks it available. With no active
     * network, the result is false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        if (network != null)
            return network.isAvailable();

        return false;
    }


    /**
     * Checks whether the manifest permission string is granted to this app's own package.
     */
    public static boolean hasPermission(String permission) {
        PackageManager pm = AutoCleanApplication.appContext.getPackageManager();
        return PackageManager.PERMISSION_GRANTED == pm.checkPermission(permission, AutoCleanApplication.appContext.getPackageName());
    }

    /**
     * versionCode is an int, so it is turned into text by concatenation; the result is "" when the
     * lookup fails.
     */
    public static String getVersionCode() {
        PackageManager manager = AutoCleanApplication.appContext.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(AutoCleanApplication.appContext.getPackageName(), 0);

            return info.versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

            return "";
        }
    }

    /**
     * Reads the package name back through PackageManager, so the result matches
     * context.getPackageName() unless the lookup fails, in which case it is "".
     */
    public static String getPackageName(Context context) {
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);

            return info.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

            return "";
        }
    }

    /**
     * Removes the entry and returns the label it had, rewriting the stored map only when the
     * package was present. It returns null when there is no map or no entry.
     */
    public static String removePackageLabel(Context context, String pkg) {
        SharedPreferences sp = context.getSharedPreferences("outer_clean", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        String pkgMapStr = sp.getString("pkg_names", null);
        if (pkgMapStr != null) {
            Map<String, String> pkgMap = parseMap(pkgMapStr);
            if (pkgMap.containsKey(pkg)) {
                String label = pkgMap.get(pkg);

                pkgMap.remove(pkg);
                editor.putString("pkg_names", mapToString(pkgMap));
                editor.commit();

                return label;
            }
        }

        return null;
    }

    /**
     * Stored as a Long under "config"; getBoostTime reads it back.
     */
    public static void setBoostTime(Context context, long time) {
        putPreference(context, "config", "boost_time", time);
    }


    public static void putConfigString(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences("preference_file_config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        editor.putString(key, value);
        editor.commit();
    }


    /**
     * The value parameter is the default that is returned when the key is absent.
     */
    public static boolean getConfigBoolean(Context context, String key, boolean value) {
        SharedPreferences sp = context.getSharedPreferences("preference_file_config", Context.MODE_PRIVATE);

        return sp.getBoolean(key, value);
    }


    /**
     * Looks up any installed package and tests FLAG_SYSTEM. An unknown package name is logged and
     * reported as false.
     */
    public static boolean isSystemApp(String pkg) {

        PackageManager packageManager = AutoCleanApplication.appContext.getPackageManager();
        PackageInfo systemPackInfo;
        try {
            systemPackInfo = packageManager.getPackageInfo(pkg, PackageManager.GET_CONFIGURATIONS);
            ApplicationInfo appInfo = systemPackInfo.applicationInfo;
            // is system apk?
            if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return false;
    }


    /**
     * Appends pkg unencoded as the id query parameter; a null pkg gives null instead of a URI.
     */
    public static Uri buildPlayStoreUri(String pkg) {
        if (pkg == null) {
            return null;
        }

        return Uri.parse("https://play.google.com/store/apps/details?id=" + pkg);
    }


    /**
     * Same lookup as getPackageName but through the application context, so it needs no argument.
     */
    public static String getAppPackageName() {
        PackageManager manager = AutoCleanApplication.appContext.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(AutoCleanApplication.appContext.getPackageName(), 0);

            return info.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

            return "";
        }
    }

    /**
     * Finds the running-process entry whose pid equals this process's pid and returns its name. It
     * returns null when no entry matches.
     */
    public static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
                .getRunningAppProcesses()) {

            try {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    public static String getConfigString(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences("preference_file_config", Context.MODE_PRIVATE);

        return sp.getString(key, value);
    }


    /**
     * The branch is picked from a translated string resource rather than from the device locale.
     * All five branches parse the same address, so the result does not depend on that value.
     */
    public static Uri getPrivacyPolicyUri(Context context) {
        Uri uri = null;
        String language = context.getString(R.string.inter_nation_nal);
        if ("en".equals(language)) {
            uri = Uri
                    .parse("https://privacy.example/policy.html");
        } else if ("es".equals(language)) {
            uri = Uri
                    .parse("https://privacy.example/policy.html");
        } else if ("ja".equals(language)) {
            uri = Uri
                    .parse("https://privacy.example/policy.html");
        } else if ("ko".equals(language)) {
            uri = Uri
                    .parse("https://privacy.example/policy.html");
        } else {
            uri = Uri
                    .parse("https://privacy.example/policy.html");
        }
        return uri;
    }


    /**
     * Reads a string from this app's manifest application meta-data, or returns "" when the
     * package lookup fails.
     */
    public static String getUmengChannel() {
        PackageManager manager = AutoCleanApplication.appContext.getPackageManager();
        try {
            ApplicationInfo info = manager.getApplicationInfo(getAppPackageName(), PackageManager.GET_META_DATA);

            return info.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

            return "";
        }
    }


    /**
     * The inverse of mapToString: it splits on ^ into entries, then splits each entry on '. A
     * missing or empty value comes back as null, so "a'A^b'" gives {a=A, b=null}. StringTokenizer
     * skips empty tokens, so an empty string gives an empty map.
     */
    public static Map parseMap(String mapStr) {
        Map map = new HashMap();
        StringTokenizer items;
        for (StringTokenizer entries = new StringTokenizer(mapStr, "^"); entries.hasMoreTokens();
             map.put(items.nextToken(), items.hasMoreTokens() ? items.nextToken() : null)) {
            items = new StringTokenizer(entries.nextToken(), "'");
        }
        return map;
    }

    /**
     * Returns today's date in the default locale and time zone as yyyy-MM-dd, or null if
     * formatting throws.
     */
    public static String getCurrentDate() {
        String dateStr = null;
        try {
            Date date = new Date(System.currentTimeMillis());
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            dateStr = dateFormat.format(date);
        } catch (Exception e) {

        }

        return dateStr;
    }

    /**
     * Asks the launcher to remove the shortcut that installShortcut created, then clears the flag
     * so that the next ensureShortcut call installs it again.
     */
    public static void removeShortcut(Context context) {
        Intent shortcut = new Intent(
                "com.android.launcher.action.UNINSTALL_SHORTCUT");
        // The launcher matches the shortcut by the name installShortcut gave it.
        String title = context.getString(R.string.quick_clenk_name);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
        // 指定要删除快捷方式的Intent
        Intent shortcutIntent = new Intent();
        shortcutIntent.setAction(AutoCleanApplication.getAppContext().getPackageName()
                + ".clean");
        shortcutIntent.setAction("android.intent.action.home");
        shortcutIntent.addCategory(Intent.CATEGORY_DEFAULT);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        context.sendBroadcast(shortcut);
        // The flag is cleared whether or not any launcher handled the broadcast.
        putPreference(context, "config", "new_shc_ready", false);
    }

    /**
     * Installs the home-screen shortcut once per preference lifetime. The "new_shc_ready" flag in
     * "config" starts false, becomes true after installing, and is reset by removeShortcut.
     */
    public static void ensureShortcut(Context context) {
        boolean ready = (Boolean) AppUtils.getPreference(context, "config",
                "new_shc_ready", Boolean.class, false);
        if (!ready) {
            installShortcut(context);
            // Set right after the broadcast is sent. The broadcast gives no result, so a launcher
            // that ignores it still leaves the flag true.
            putPreference(context, "config", "new_shc_ready", true);
        }
    }


    /**
     * Returns {width, height} of the default display in pixels, in that order.
     */
    public static int[] getScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        int screenHeight = windowManager.getDefaultDisplay().getHeight();

        int[] result = {screenWidth, screenHeight};

        return result;
    }

    /**
     * Builds the package-to-label cache on a new background thread, loading the label of every
     * installed package. This can be slow, and callers return before it finishes.
     */
    public static void cacheInstalledPackageLabels(final Context context) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                SharedPreferences sp = context.getSharedPreferences("outer_clean",
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();

                String pkgMapStr = sp.getString("pkg_names", null);
                // Runs only when no map has been stored yet. After that, the cache changes only
                // through putPackageLabel and removePackageLabel.
                if (pkgMapStr == null) {
                    Map<String, String> pkgMap = new HashMap<String, String>();
                    List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
                    for (int i = 0; i < packages.size(); i++) {
                        PackageInfo packageInfo = packages.get(i);
                        pkgMap.put(packageInfo.packageName, packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString());
                    }

                    editor.putString("pkg_names", mapToString(pkgMap));
                    editor.commit();
                }
            }
        }).start();

    }

    /**
     * The default 0 is an Integer, so getPreference falls back to 0L. The result is 0 until
     * setJunkCleanTime has run.
     */
    public static long getJunkCleanTime(Context context) {
        return (Long) getPreference(context, "config", "junkclean_time", Long.class, 0);
    }


    /**
     * Like getJunkCleanTime: it reads the Long stored by setBoostTime and returns 0 when that key
     * is unset.
     */
    public static long getBoostTime(Context context) {
        return (Long) getPreference(context, "config", "boost_time", Long.class, 0);
    }


    /**
     * Broadcasts the launcher install-shortcut action with a name, an icon and a target intent.
     * The name must match the one that removeShortcut sends, or the launcher cannot find the
     * shortcut to remove.
     */
    private static void installShortcut(Context context) {
        Intent shortcut = new Intent();
        shortcut.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        // 快捷方式名称
        String title = context.getString(R.string.quick_clenk_name);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
        // 是否允许重复创建
        shortcut.putExtra("duplicate", false);
        // 指定图标
        Bitmap shortcutIcon = BitmapFactory.decodeResource(
                context.getResources(), R.drawable.quickicon);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON, shortcutIcon);
        // 指定要创建快捷方式的Intent
        Intent shortcutIntent = new Intent();
        shortcutIntent.setAction(AutoCleanApplication.getAppContext().getPackageName()
                + ".clean");
        shortcutIntent.setAction("android.intent.action.home");
        shortcutIntent.addCategory(Intent.CATEGORY_DEFAULT);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        // Fire-and-forget: the sender gets no result from the launcher.
        context.sendBroadcast(shortcut);
    }


}
