/*
 * Feeds GgclUtil.handleResponse three replies that must all be rejected, then checks that the lock
 * setting, the cache switch and slot 10's rows are unchanged. A known lock value is written first,
 * so any overwrite would show in the assertions.
 */
package com.auto.speed.clean.ads.internal.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.auto.speed.clean.ads.external.settings.AdSettings;
import com.auto.speed.clean.ads.internal.db.OrmDBHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ConfigServer;

/**
 * Config replies that must not touch the stored settings.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigReplyTest {

    @After
    public void releaseDb() {
        OrmDBHelper.forceRelease();
    }

    @Test
    public void replyWithOtherCodeOrUndecryptableDataChangesNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AdSettings.setLock(app, "0,0,24,1,1");

        // The first case differs only in its code. The next two share code 10000 and differ only
        // in their data.
        GgclUtil.handleResponse(app, "{\"code\":10001,\"data\":\"\"}");
        // A well-formed config payload, encrypted by ConfigServer.encrypt with the key given here
        // rather than read from the app.
        String wrongKey = ConfigServer.encrypt("00112233445566778899aabbccddeeff", "{\"lte\":1,\"cac\":1}");
        GgclUtil.handleResponse(app, "{\"code\":10000,\"data\":\"" + wrongKey + "\"}");
        GgclUtil.handleResponse(app, "{\"code\":10000,\"data\":\"not base64 at all\"}");

        // The value written by setLock is read back through getScreenCap, so both name the same
        // stored setting.
        assertEquals("0,0,24,1,1", AdSettings.getScreenCap(app));
        assertEquals(0, AdSettings.getAdCacheSwitch(app));
        // Slot 10 has no rows at all, so none of the three replies stored a waterfall.
        assertTrue(OrmDBHelper.getHelper(app).getGgclDao().getGgclListByPriority(10).isEmpty());
    }

}
