/*
 * Result screen shown after a junk clean, giving CleanResultActivity the junk-clean title and
 * finish type.
 */
package com.auto.speed.clean.inside.junk;

import com.auto.speed.clean.R;
import com.auto.speed.clean.main.CleanResultActivity;

public class CleanFinishActivity extends CleanResultActivity {
    @Override
    public int getTitleResId() {
        return R.string.junk_clean;
    }

    @Override
    public int getFinishType() {
        return 4;
    }

}
