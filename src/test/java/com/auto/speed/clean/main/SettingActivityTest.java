/*
 * Checks SettingActivity and AboutActivity, both reached from MainActivity, and the tips dialog
 * MainActivity shows when it is created. The switch tests walk parallel arrays: ROWS, SWITCHES and
 * the entries of featuresOn share one index per feature, so reordering one without the others
 * pairs a switch with the wrong setting. A switch's shown state is read from the drawable resource
 * its ImageView was created from. Its effect is read from the settings the features consult
 * through AdSettings and AdSwitchHelper.
 */
package com.auto.speed.clean.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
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

/** Settings and About, opened from the main screen, and the tips dialog the main screen shows. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * The order is charge lock screen, notification bar, shortcut, unlock clean, install prompt,
     * and it must match SWITCHES and featuresOn.
     */
    private static final int[] ROWS = {R.id.rl_boost_charge_on_off, R.id.rl_notification_on_off,
            R.id.rl_short_cut_on_off, R.id.rl_unlock_on_off, R.id.rl_apk_clean_on_off};
    private static final int[] SWITCHES = {R.id.img_off_on, R.id.img_notification_off_on,
            R.id.img_short_off_on, R.id.img_unlock_off_on, R.id.f1_appclean_img_off_on};

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 500, 500);
    }

    @After
    public void tearDown() {
        // The overlay prompt (shown when the charge lock screen is turned on) outlives the test.
        OverlayPermission.getInstance().dismissDialog();
    }

    /**
     * Opens settings through the main screen's left icon, so the intent MainActivity builds is the
     * one under test.
     */
    private SettingActivity openSettings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.iv_left).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(SettingActivity.class, open).setup().get();
    }

    private static int icon(SettingActivity settings, int id) {
        // getCreatedFromResId gives the drawable's resource id, which tells switch_on from
        // switch_off without comparing images.
        return shadowOf(((ImageView) settings.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** What each feature reads: charge lock screen, bar, shortcut, unlock clean, install prompt. */
    private boolean[] featuresOn() {
        // The charge lock screen and the install prompt count as on only when both their
        // AdSettings flag and their switch are on, so a single click on each of those switches
        // must turn on both for the loop's assertTrue to pass.
        return new boolean[]{AdSettings.isScreenAdEnabled(app) && AdSwitchHelper.isBoostChargeSwitchOn(app),
                AdSwitchHelper.isNotificationSwitchOn(app), AdSwitchHelper.isShortcutSwitchOn(app),
                AdSettings.isUnlockAdEnabled(app), AdSettings.isAdEnabled(app) && AdSwitchHelper.isApkCleanSwitchOn(app)};
    }

    @Test
    public void eachSwitchShowsAndFlipsTheSettingItsFeatureReads() {
        SettingActivity settings = openSettings();
        for (int i = 0; i < ROWS.length; i++) {
            assertEquals(View.VISIBLE, settings.findViewById(ROWS[i]).getVisibility());
            assertEquals(R.drawable.switch_off, icon(settings, SWITCHES[i]));
            assertFalse(featuresOn()[i]);
            settings.findViewById(SWITCHES[i]).performClick();
            assertEquals(R.drawable.switch_on, icon(settings, SWITCHES[i]));
            assertTrue(featuresOn()[i]);
        }
        // A new screen shows the stored states.
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        for (int i = 0; i < ROWS.length; i++) {
            assertEquals(R.drawable.switch_on, icon(settings, SWITCHES[i]));
            settings.findViewById(SWITCHES[i]).performClick();
            assertFalse(featuresOn()[i]);
        }
    }

    @Test
    public void shortcutSwitchRemovesTheShortcutItInstalled() {
        SettingActivity settings = openSettings();
        // Two clicks: switching on sends an install broadcast, and switching off sends an
        // uninstall one. Both are read from the application shadow's broadcast list; if either is
        // missing, its variable stays null and the assertion fails with a NullPointerException.
        settings.findViewById(R.id.img_short_off_on).performClick();
        settings.findViewById(R.id.img_short_off_on).performClick();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent install = null;
        Intent remove = null;
        for (Intent intent : sent) {
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(intent.getAction())) {
                install = intent;
            } else if ("com.android.launcher.action.UNINSTALL_SHORTCUT".equals(intent.getAction())) {
                remove = intent;
            }
        }
        assertEquals(install.getStringExtra(Intent.EXTRA_SHORTCUT_NAME),
                remove.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
    }

    @Test
    public void featureAtModeZeroHasNoRow() {
        // With this setting the shortcut row is hidden, while the unlock row, which reads a
        // separate setting, stays visible.
        AdSettings.setQuick(app, "0,0,24,1,1");
        SettingActivity settings = openSettings();
        assertEquals(View.GONE, settings.findViewById(R.id.rl_short_cut_on_off).getVisibility());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.rl_unlock_on_off).getVisibility());
    }

    @Test
    public void aboutShowsTheVersion() {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.rl_about).performClick();
        Intent open = shadowOf(settings).getNextStartedActivity();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, open).setup().get();
        // AboutActivity shows the package's version name as plain text.
        assertEquals("1.0.0", ((TextView) about.findViewById(R.id.tv_version_name)).getText().toString());
    }

    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        // The adapter counts header and footer views as positions, so positions below
        // getHeaderViewsCount and the last getFooterViewsCount positions are skipped.
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            // Each row is built fresh from the adapter rather than read from the ListView's
            // children, so no layout pass is needed.
            View row = adapter.getView(i, null, list);
            titles.add(((TextView) row.findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    @Test
    public void tipsApplyTurnsOnTheCheckedFeatures() {
        // Unlock is turned on before the main screen is built, and the expected tips list has no
        // unlock entry; the other four features appear in the asserted order.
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
        // The row at header count + 1 is the second item, the install prompt; clicking its
        // checkbox is enough to change what apply turns on.
        row.findViewById(R.id.cb_selected).performClick();
        dialog.findViewById(R.id.bt_apply).performClick();

        // Apply dismisses the dialog and turns on the three features still checked, while the
        // install prompt stays off.
        assertFalse(dialog.isShowing());
        assertTrue(AdSwitchHelper.isBoostChargeSwitchOn(app));
        assertFalse(AdSwitchHelper.isApkCleanSwitchOn(app));
        assertTrue(AdSwitchHelper.isShortcutSwitchOn(app));
        assertTrue(AdSwitchHelper.isNotificationSwitchOn(app));
    }

    @Test
    public void tipsLeaveOutAFeatureAtModeZero() {
        // Unlock is not turned on here, so the list still holds four titles with the notification
        // entry left out.
        AdSettings.setNotification(app, "0,0,24,1,1");
        Robolectric.buildActivity(MainActivity.class).setup();
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_tips_content);
        assertFalse(titles(list).contains(app.getString(R.string.setting_notification_toggle_title)));
        assertEquals(4, titles(list).size());
    }
}
