/*
 * Sets up the inherited UnLockCleanActivity flow for launches from the shortcut, supplying itself
 * as the activity, its own entry-count event key, QuickFinishActivity's simple name as the finish
 * screen, and ad position 6.
 */
package com.auto.speed.clean.main;

import com.auto.speed.clean.common.BaseActivity;
import com.auto.speed.clean.common.QuickFinishActivity;
import com.auto.speed.clean.without.unlock.UnLockCleanActivity;

public class ShortCutActivity extends UnLockCleanActivity{
    private static final String TAG = ShortCutActivity.class.getSimpleName();
    @Override
    protected BaseActivity getActivity() {
        return this;
    }

    @Override
    protected String getEntryCountKey() {
        return "entry_shortcut_activity_count";
    }

    @Override
    protected String getFinishActivityName() {
        return QuickFinishActivity.class.getSimpleName();
    }

    @Override
    protected int getAdPosition() {
        return 6;
    }
}
