package com.auto.speed.clean.ads.external.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.auto.speed.clean.ads.internal.bean.FrequencyCap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * One settings store: a value written under one name is read under every other name the app
 * uses for it, in both AdSettings classes.
 */
@RunWith(RobolectricTestRunner.class)
public class AdSettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void eachSettingIsOneValueUnderAllItsNames() {
        // With no server config, the toggled features follow the user's toggle; promo is off.
        assertEquals(2, new FrequencyCap(com.auto.speed.clean.ads.external.config.AdSettings.getShortcutConfig(app)).impressions);
        assertEquals(0, new FrequencyCap(com.auto.speed.clean.ads.external.config.AdSettings.getPromotionConfig(app)).impressions);

        // Charging lock screen: settings screen, tips dialog, lock screen's "disable" and the gate.
        com.auto.speed.clean.ads.external.config.AdSettings.setBoostChargeEnabled(app, true);
        assertTrue(AdSettings.isChargeEnabled(app));
        assertTrue(AdSettings.isScreenAdEnabled(app));
        AdSettings.setLockScreenEnabled(app, false);
        assertFalse(com.auto.speed.clean.ads.external.config.AdSettings.isBoostChargeEnabled(app));

        // Install clean and notification bar toggles.
        com.auto.speed.clean.ads.external.config.AdSettings.setApkCleanEnabled(app, true);
        assertTrue(AdSettings.isAdEnabled(app));
        assertTrue(AdSettings.isAppCleanEnabled(app));
        AdSettings.setNotificationEnabled(app, true);
        assertTrue(com.auto.speed.clean.ads.external.config.AdSettings.isNotificationToggleEnabled(app));

        // The server's lock cap is what the lock screen, the switch and slot 7's preload read.
        AdSettings.setLock(app, "1,8,22,1,1");
        assertEquals("1,8,22,1,1", AdSettings.getScreenCapJson(app));
        assertEquals("1,8,22,1,1", com.auto.speed.clean.ads.external.config.AdSettings.getBoostChargeConfig(app));
        assertEquals("1,8,22,1,1", AdSettings.getSecondCapJson(app));
        assertEquals(1, AdSettings.getLockEnable(app));

        // Last ad time: none yet is -1; a launch from the lock screen counts.
        assertEquals(-1, AdSettings.getLastAdTime(app));
        AdSettings.setLastLockLaunchTime(app, 1234);
        assertEquals(1234, AdSettings.getLastAdTime(app));

        // Impression counts go out with the next config request, then start again.
        AdSettings.markShown(2);
        AdSettings.markShown(2);
        AdSettings.markShown(3);
        assertEquals(2, AdSettings.getCount(2));
        assertEquals(1, AdSettings.getCount(3));
        AdSettings.resetCounts();
        assertEquals(0, AdSettings.getCount(2));
    }
}
