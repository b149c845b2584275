/*
 * Reuses the clean result screen for the shortcut's quick clean. It changes only the title and the
 * finish type that picks the ad slot.
 */
package com.auto.speed.clean.common;

import com.auto.speed.clean.R;
import com.auto.speed.clean.main.CleanResultActivity;

/**
 * Result screen of the desktop shortcut's quick clean (ShortCutActivity), opened through Splash
 * with from "desktop". Its simple name is Splash's "to" value.
 */
public class QuickFinishActivity extends CleanResultActivity {
    @Override
    public int getTitleResId() {
        // The title resource is named as the resources have it.
        return R.string.quick_clenk_name;
    }

    @Override
    public int getFinishType() {
        // Splash passes no AD_POSITION here, so this is the shortcut's slot 6
        // (ShortCutActivity.getAdPosition).
        return getIntent().getIntExtra("AD_POSITION", 6);
    }
}
