/*
 * Drives JunkWhitelistManager only through the event bus: a StringHolder with a package name puts
 * it on the ignore list, and a TextHolder takes it off. A background handler applies each event,
 * so every post is followed by a bounded wait before asserting. registerBus must be called before
 * posting, and the instance is destroyed after each test. A new instance built after destroy shows
 * what was kept in its database.
 */
package com.auto.speed.clean.inside.junk.whitelist;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.auto.speed.clean.common.model.StringHolder;
import com.auto.speed.clean.common.model.TextHolder;
import com.auto.speed.clean.inside.junk.JunkCleanTest;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** The ignore list: user choices over the default list, kept in its database. */
@RunWith(RobolectricTestRunner.class)
public class JunkWhitelistTest {

    private Application app;
    private JunkWhitelistManager manager;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        manager = JunkWhitelistManager.getInstance(app);
        manager.registerBus();
    }

    @After
    public void tearDown() {
        manager.destroy();
    }

    /** Waits, bounded, for the list's background handler to apply an event. */
    private void await(final String pkg, final boolean ignored) throws Exception {
        // Polls until the package's presence in getAllIgnoredPackages matches the expected flag,
        // so the same helper covers both adding and removing.
        JunkCleanTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return manager.getAllIgnoredPackages().contains(pkg) == ignored;
            }
        });
    }

    @Test
    public void anIgnoredPackageIsKeptAcrossRestartsUntilItIsAllowedAgain() throws Exception {
        EventBus.getDefault().post(new StringHolder("com.example.notes"));
        await("com.example.notes", true);
        assertTrue(manager.getAllIgnoredPackages().contains("com.example.notes"));

        // After destroy and re-creation, the user's own choice is read back through
        // getIgnoredPackages, not only through the merged list.
        manager.destroy();
        manager = JunkWhitelistManager.getInstance(app);
        manager.registerBus();
        assertTrue(manager.getIgnoredPackages().contains("com.example.notes"));

        EventBus.getDefault().post(new TextHolder("com.example.notes"));
        await("com.example.notes", false);
        assertFalse(manager.getAllIgnoredPackages().contains("com.example.notes"));
    }

    @Test
    public void allowingAPackageOverridesTheDefaultList() throws Exception {
        // The package is present before any event is posted, so it comes from the default list;
        // removing it with a TextHolder shows that a user choice outranks the default.
        assertTrue(manager.getAllIgnoredPackages().contains("com.facebook.katana"));
        EventBus.getDefault().post(new TextHolder("com.facebook.katana"));
        await("com.facebook.katana", false);
        assertFalse(manager.getAllIgnoredPackages().contains("com.facebook.katana"));
    }
}
