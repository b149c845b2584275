/*
 * Immutable description of a navigation step: the activity class to open and two flags,
 * justCleaned and fromStart, set once in the constructor and read through getters.
 */
package com.auto.speed.clean.inside.junk;

import android.app.Activity;

public class JunkNavTarget {

    private Class<? extends Activity> activityClass;

    private boolean justCleaned = false;

    private boolean fromStart = false;

    public JunkNavTarget(Class<? extends Activity> activityClass,
                         boolean justCleaned, boolean fromStart) {
        super();
        this.activityClass = activityClass;
        this.justCleaned = justCleaned;
        this.fromStart = fromStart;
    }

    public Class<? extends Activity> getActivityClass() {
        return activityClass;
    }

    public boolean isJustCleaned() {
        return justCleaned;
    }

    public boolean isFromStart() {
        return fromStart;
    }

}
