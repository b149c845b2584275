/*
 * Final class with no members declared.
 */
package com.auto.speed.clean.inside.junk.model;

public final class JunkTracker {
}
