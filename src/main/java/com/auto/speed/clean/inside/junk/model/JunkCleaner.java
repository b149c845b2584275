/*
 * Final class that declares no fields, constructors or methods.
 */
package com.auto.speed.clean.inside.junk.model;

public final class JunkCleaner {
}
