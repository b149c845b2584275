/*
 * Reports whether the device has a secured lock screen and whether the keyguard is showing right
 * now. A pattern lock counts on every release; from Jelly Bean on, any credential reported by
 * KeyguardManager also counts. syncSecuritySetup stores the security result in default shared
 * preferences and sets the lock-screen ad flag to the opposite of that result.
 */
package com.auto.speed.clean.without.lock;

import android.app.KeyguardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.auto.speed.clean.ads.external.settings.AdSettings;

public class KeyguardHelper {

    private static final String TAG = KeyguardHelper.class.getSimpleName();

    /**
     * 手机是否设置密码
     */
    public static boolean isSecuritySetup(Context context) {
        // Before Jelly Bean only the pattern setting is checked, so a PIN or password lock reads
        // as false there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            return isPatternLockEnabled(context) || isKeyguardSecure(
                    context);
        } else {
            return isPatternLockEnabled(context);
        }
    }

    public static void syncSecuritySetup(Context context) {
        boolean setup = isSecuritySetup(context);
        // Writes only when the stored value differs. The default is false, so a first sync on a
        // device with no lock writes nothing.
        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("does_device_have_security_setup", false) != setup) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("does_device_have_security_setup", setup).apply();
        }
        // The ad flag is written on every call, whether or not the stored preference changed. A
        // secured device gets false, an unsecured one gets true.
        if(setup){
            //如果手机设置了密码
            AdSettings.setLockScreenAdsEnabled(context,false);
        } else {
            //如果手机没有设置密码
            AdSettings.setLockScreenAdsEnabled(context,true);
        }
    }

    public static boolean isKeyguardLocked(Context context) {
        KeyguardManager mKeyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        boolean isKeyguardLocked = false;
        // Releases before Jelly Bean lack isKeyguardLocked, so inKeyguardRestrictedInputMode is
        // queried on them instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            isKeyguardLocked = mKeyguardManager.isKeyguardLocked();
        } else {
            isKeyguardLocked = mKeyguardManager.inKeyguardRestrictedInputMode();
        }
        return isKeyguardLocked;
    }

    // get the pattern lock protection status as boolean using ContentResolver
    private static boolean isPatternLockEnabled(Context mContext) {
        ContentResolver mContentResolver = mContext.getContentResolver();
        boolean isLockEnabled = false;
        try {
            // Only the value 1 counts as enabled. A missing setting is caught, its stack trace
            // printed, and false returned.
            isLockEnabled = Settings.Secure.getInt(mContentResolver, Settings.Secure.LOCK_PATTERN_ENABLED) == 1
                    ? true
                    : false;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return isLockEnabled;
    }

    // get the keyguard secure protection status as boolean using Keyguard Manager
    private static boolean isKeyguardSecure(Context mContext) {
        boolean isSecure = false;
        // This repeats the caller's version guard, so a call below Jelly Bean returns false
        // without touching KeyguardManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            KeyguardManager mKeyguardManager = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
            isSecure = mKeyguardManager.isKeyguardSecure();
        }
        return isSecure;
    }


}
