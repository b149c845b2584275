/*
 * Process-wide static flags recording whether a junk clean is running or canceled.
 */
package com.auto.speed.clean.inside.junk;

public class JunkCleanFlags {
    public static boolean cleanRunning = false;
    public static boolean cleanCanceled = false;
}
