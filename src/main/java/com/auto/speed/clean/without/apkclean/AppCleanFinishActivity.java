/*
 * Finish screen for the app-clean flow, titled finish_unlock_clean, whose finish type is the
 * AD_POSITION extra, or 8 when the extra is absent.
 */
package com.auto.speed.clean.without.apkclean;

import com.auto.speed.clean.R;
import com.auto.speed.clean.main.CleanResultActivity;

public class AppCleanFinishActivity extends CleanResultActivity {
    @Override
    public int getTitleResId() {
        return R.string.finish_unlock_clean;
    }

    @Override
    public int getFinishType() {
        return getIntent().getIntExtra("AD_POSITION", 8);
    }
}
