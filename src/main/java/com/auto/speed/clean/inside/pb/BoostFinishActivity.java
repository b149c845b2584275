/*
 * Reuses CleanResultActivity for the boost result and supplies only its title string and the fixed
 * finish type 3, which the base class reads.
 */
package com.auto.speed.clean.inside.pb;

import com.auto.speed.clean.R;
import com.auto.speed.clean.main.CleanResultActivity;

/**
 * Result screen for the phone boost flow; the title and finish type come from here.
 */
public class BoostFinishActivity extends CleanResultActivity {
    @Override
    public int getTitleResId() {
        return R.string.memory_boost;
    }

    @Override
    public int getFinishType() {
        return 3;
    }
}
