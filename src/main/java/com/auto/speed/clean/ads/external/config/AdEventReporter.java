/*
 * Adds one alias on top of the settings reporter, so callers in this package get every report
 * method plus a lookup by position name.
 */
package com.auto.speed.clean.ads.external.config;

/**
 * The ad reporter under the name the result screens import; see the settings package's class.
 */
public class AdEventReporter extends com.auto.speed.clean.ads.external.settings.AdEventReporter {

    /** Same as getSceneName. */
    public static String getPositionName(int position) {
        return getSceneName(position);
    }
}
