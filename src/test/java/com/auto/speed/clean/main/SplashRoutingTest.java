/*
 * Checks where SplashActivity goes for each from/to pair. It resolves the to extra as an
 * activity's simple name and passes from and size on. It falls back to MainActivity for an empty
 * from or a name that matches no activity. route builds the splash with the extras, advances the
 * main looper two seconds, and returns the one activity the splash started.
 */
package com.auto.speed.clean.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.auto.speed.clean.common.QuickFinishActivity;
import com.auto.speed.clean.inside.pb.PhoneBoostActivity;
import com.auto.speed.clean.without.applock.PasswordVerifyActivity;
import com.auto.speed.clean.without.unlock.UnLockFinishActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.time.Duration;

/** Splash's routing by the from/to extras its callers (bar, lock screen, desktop) send. */
@RunWith(RobolectricTestRunner.class)
public class SplashRoutingTest {

    @Before
    public void setUp() {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 500, 500);
    }

    private static Intent route(String from, String to, String size) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.putExtra("from", from);
        intent.putExtra("to", to);
        intent.putExtra("size", size);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // Routing runs from the main looper, so the clock is advanced before checking; by then the
        // splash must have finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void toolbarOpensTheNamedScreenAsAStart() {
        Intent next = route("toolbar", PhoneBoostActivity.class.getSimpleName(), null);
        assertEquals(PhoneBoostActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("toolbar", next.getStringExtra("from"));
        assertTrue(next.getBooleanExtra("isFromStart", false));

        next = route("toolbar", MainActivity.class.getSimpleName(), null);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Masking with CLEAR_TASK checks only that flag, so other flags the splash adds do not
        // fail the test.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    @Test
    public void lockOpensTheNamedScreenNotAsAStart() {
        Intent next = route("lock", PasswordVerifyActivity.class.getSimpleName(), null);
        assertEquals(PasswordVerifyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("lock", next.getStringExtra("from"));

        next = route("lock", PhoneBoostActivity.class.getSimpleName(), null);
        // The default passed is true, so this passes only if the splash sets isFromStart to false
        // explicitly.
        assertFalse(next.getBooleanExtra("isFromStart", true));
    }

    @Test
    public void desktopOpensTheResultScreensWithTheCleanedSize() {
        Intent next = route("desktop", UnLockFinishActivity.class.getSimpleName(), "12 MB");
        assertEquals(UnLockFinishActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("12 MB", next.getStringExtra("size"));
        // Besides the size, the desktop route adds AD_POSITION 9 and replaces from with its own
        // value.
        assertEquals(9, next.getIntExtra("AD_POSITION", 0));
        assertEquals("deskop", next.getStringExtra("from"));

        next = route("desktop", QuickFinishActivity.class.getSimpleName(), "3 MB");
        assertEquals(QuickFinishActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3 MB", next.getStringExtra("size"));
    }

    @Test
    public void emptyFromOrUnknownTargetOpensMain() {
        // An empty from with no target falls back to main, and so does a known from whose target
        // names no activity.
        assertEquals(MainActivity.class.getName(), route("", null, null).getComponent().getClassName());
        assertEquals(MainActivity.class.getName(),
                route("toolbar", "NoSuchActivity", null).getComponent().getClassName());
    }
}
