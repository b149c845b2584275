/*
 * A static process-wide flag that stays set until something clears it.
 */
package com.auto.speed.clean.common.util;

/**
 * Set once a junk scan's result has been cached in the application; after that the junk screen
 * ignores running-app events.
 */
public class JunkCache {
    public static boolean cached;
}
