package com.auto.speed.clean.main;

import android.content.Context;

import com.auto.speed.clean.ads.external.config.AdSettings;
import com.auto.speed.clean.ads.internal.bean.FrequencyCap;

// Switch values: 0 = off, 1 = on, anything else follows the user's own setting.
public class AdSwitchHelper {

    public static boolean isSwitch1On(Context context) {
        int switch1Value = getSwitch1Value(context);
        if (switch1Value == 0)return false;
        if (switch1Value == 1)return  true;
        switch1Value = AdSettings.isBoostChargeEnabled(context) ? 1 : 0;

        return 1 == switch1Value;
    }

    public static int getSwitch1Value(Context context) {
        String cap = AdSettings.getBoostChargeConfig(context);
        return new FrequencyCap(cap).mode;
    }

    public static boolean isSwitch2On(Context context) {
        int switch2Value = getSwitch2Value(context);
        if (switch2Value == 0)return false;
        if (switch2Value == 1)return  true;
        switch2Value = AdSettings.isShortcutEnabled(context) ? 1 : 0;

        return 1 == switch2Value;
    }

    public static int getSwitch2Value(Context context) {
        String cap = AdSettings.getShortcutConfig(context);
        return new FrequencyCap(cap).mode;
    }

    public static int getSwitch3Value(Context context) {
        String cap = AdSettings.getUnlockConfig(context);
        return new FrequencyCap(cap).mode;
    }

    public static boolean isSwitch4On(Context context) {
        int switch4Value = getSwitch4Value(context);
        if (switch4Value == 0)return false;
        if (switch4Value == 1)return true;
        switch4Value = AdSettings.isNotificationToggleEnabled(context) ? 1 : 0;

        return 1 == switch4Value;
    }

    public static int getSwitch4Value(Context context) {
        String cap = AdSettings.getNotificationToggleConfig(context);
        return new FrequencyCap(cap).mode;
    }

    public static boolean isSwitch5On(Context context) {
        int switch5Value = getSwitch5Value(context);
        if (switch5Value == 0)return false;
        if (switch5Value == 1)return  true;
        switch5Value = AdSettings.isApkCleanEnabled(context) ? 1 : 0;

        return 1 == switch5Value;
    }

    public static int getSwitch5Value(Context context) {
        String cap = AdSettings.getApkCleanConfig(context);
        return new FrequencyCap(cap).mode;
    }

    public static boolean isPromoEnabled(Context context) {
        String cap = AdSettings.getPromotionConfig(context);
        return new FrequencyCap(cap).mode != 0;
    }

    public static boolean isGuideShown(Context context) {
        return AdSettings.getGuideAdMode(context) == 1;
    }
}
