package com.auto.speed.clean.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.auto.speed.clean.R;
import com.auto.speed.clean.ads.external.settings.AdSettings;
import com.auto.speed.clean.without.lock.overlay.OverlayPermission;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.util.ArrayList;
import java.util.List;

/** The tips dialog the main screen shows for the features the user can still turn on. */
@RunWith(RobolectricTestRunner.class)
public class MainTipsDialogTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 500, 500);
    }

    @After
    public void tearDown() {
        // The overlay prompt (shown when apply turns the charge lock screen on) outlives the test.
        OverlayPermission.getInstance().dismissDialog();
    }

    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            View row = adapter.getView(i, null, list);
            titles.add(((TextView) row.findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    @Test
    public void applyTurnsOnTheCheckedFeatures() {
        AdSettings.setUnlockEnabled(app, true);
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView list = (ListView) dialog.findViewById(R.id.lv_tips_content);
        assertEquals("[" + app.getString(R.string.setting_boostcharge_title) + ", "
                + app.getString(R.string.setting_apkclean_title) + ", "
                + app.getString(R.string.setting_shortcut_title) + ", "
                + app.getString(R.string.setting_notification_toggle_title) + "]", titles(list).toString());

        // Unchecks the install prompt, then applies.
        View row = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
        row.findViewById(R.id.cb_selected).performClick();
        dialog.findViewById(R.id.bt_apply).performClick();

        assertFalse(dialog.isShowing());
        assertTrue(AdSwitchHelper.isSwitch1On(app));
        assertFalse(AdSwitchHelper.isSwitch5On(app));
        assertTrue(AdSwitchHelper.isSwitch2On(app));
        assertTrue(AdSwitchHelper.isSwitch4On(app));
    }

    @Test
    public void featureAtModeZeroIsNotListed() {
        AdSettings.setNotification(app, "0,0,24,1,1");
        Robolectric.buildActivity(MainActivity.class).setup();
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_tips_content);
        assertFalse(titles(list).contains(app.getString(R.string.setting_notification_toggle_title)));
        assertEquals(4, titles(list).size());
    }
}
