/*
 * Supplies the unlock-clean title and ad slot to CleanResultActivity, which does all the rest.
 */
package com.auto.speed.clean.without.unlock;

import com.auto.speed.clean.R;
import com.auto.speed.clean.main.CleanResultActivity;

/**
 * Result screen of the unlock clean, opened through Splash with the freed "size".
 */
public class UnLockFinishActivity extends CleanResultActivity {
    @Override
    public int getTitleResId() {
        return R.string.finish_unlock_clean;
    }

    @Override
    public int getFinishType() {
        // Splash passes slot 9, UnLockCleanActivity's position.
        return getIntent().getIntExtra("AD_POSITION", 9);
    }
}
