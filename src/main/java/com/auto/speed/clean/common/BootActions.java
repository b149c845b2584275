package com.auto.speed.clean.common;

import android.content.Intent;

/**
 * The broadcast actions that count as a start by boot (launchSource 3).
 */
public class BootActions {
    /** Compared by BootReceiver with the received action. */
    public static final String ACTION = Intent.ACTION_BOOT_COMPLETED;
    /** Compared by AppChangeReceiver with the received action. */
    public static final String actionStart = Intent.ACTION_BOOT_COMPLETED;
}
