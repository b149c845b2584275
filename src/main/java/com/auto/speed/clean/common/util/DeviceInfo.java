/*
 * Reads device facts from the application context: the Android ID, whether a network is active,
 * storage sizes of the data partition, and a country code. The permission-dependent methods check
 * permissions through AppUtils.hasPermission first and return fallbacks instead of failing.
 * Country-code emptiness is judged by SizeFormatter.isEmpty, which also treats the literal text
 * "null" as empty.
 */
package com.auto.speed.clean.common.util;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.auto.speed.clean.main.AutoCleanApplication;

import java.io.File;
import java.util.Locale;

public class DeviceInfo {
    private static final String TAG = DeviceInfo.class.getSimpleName();

    /**
     * Returns "" if reading the secure setting throws; the value itself can still be null.
     */
    public static String getAndroidId() {
        String androidId = "";
        try {
            androidId = Settings.Secure.getString(AutoCleanApplication.appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
        }
        return androidId;
    }


    /**
     * Returns true only when both network-state permissions are granted and some active network
     * exists. Unlike AppUtils.isNetworkAvailable, it does not check whether that network is
     * available.
     */
    public static boolean isNetworkConnected() {
        if (!AppUtils.hasPermission("android.permission.ACCESS_NETWORK_STATE")) {
            return false;

        }

        if (!AppUtils.hasPermission("android.permission.ACCESS_WIFI_STATE")) {
            return false;
        }

        try {
            ConnectivityManager connectivity = (ConnectivityManager) AutoCleanApplication.appContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                NetworkInfo info = connectivity.getActiveNetworkInfo();
                if (info != null) {
                    return true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Total bytes of the data partition. Assigning blockSize to a long makes the product long
     * arithmetic: 4096-byte blocks times 1,000,000 blocks gives 4,096,000,000, which is beyond the
     * int range.
     */
    public static long getTotalStorageBytes() {
        File root = Environment.getDataDirectory();
        StatFs stat = new StatFs(root.getPath());
        long totalBytes = 0;
        long blockSize = stat.getBlockSize();
        totalBytes = blockSize * stat.getBlockCount();
        return totalBytes;
    }

    /**
     * Like getTotalStorageBytes, but it counts only the blocks available to the app.
     */
    public static long getAvailableStorageBytes() {
        File root = Environment.getDataDirectory();
        StatFs stat = new StatFs(root.getPath());
        long bytesAvailable = 0;
        long blockSize = stat.getBlockSize();
        bytesAvailable = blockSize * stat.getAvailableBlocks();
        return bytesAvailable;
    }

    /**
     * Starts from the text "null" so that, without the phone-state permission, isEmpty sends the
     * code to the locale fallback. A SIM code "us" becomes "US".
     */
    public static String getSimCountryCode() {
        String countryCode = "null";

        boolean isPermissionReadPhoneStateAvaliable = AppUtils.hasPermission(Manifest.permission.READ_PHONE_STATE);

        if (isPermissionReadPhoneStateAvaliable) {
            TelephonyManager manager = (TelephonyManager) AutoCleanApplication.appContext.getSystemService(Context.TELEPHONY_SERVICE);
            countryCode = manager.getSimCountryIso();
        }

        // An empty SIM country (for example, no SIM inserted) falls back to the default locale's
        // country.
        if (SizeFormatter.isEmpty(countryCode)) {
            countryCode = Locale.getDefault().getCountry();
        }

        if (!SizeFormatter.isEmpty(countryCode)) {
            countryCode = countryCode.toUpperCase();
        } else {
            // When both sources are empty, the literal "null" is returned instead of a null
            // reference.
            countryCode = "null";
        }

        return countryCode;
    }
}
