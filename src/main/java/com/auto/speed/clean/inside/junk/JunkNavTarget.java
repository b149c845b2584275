package com.auto.speed.clean.inside.junk;

import android.app.Activity;

/**
 * An activity class plus two flags, all set once in the constructor and only read after that.
 */
public class JunkNavTarget {

    private Class<? extends Activity> activityClass;

    private boolean keepRunning = false;

    private boolean showResult = false;

    public JunkNavTarget(Class<? extends Activity> activityClass,
                         boolean keepRunning, boolean showResult) {
        super();
        this.activityClass = activityClass;
        this.keepRunning = keepRunning;
        this.showResult = showResult;
    }

    public Class<? extends Activity> getActivityClass() {
        return activityClass;
    }

    public boolean isKeepRunning() {
        return keepRunning;
    }

    public boolean isShowResult() {
        return showResult;
    }

}
