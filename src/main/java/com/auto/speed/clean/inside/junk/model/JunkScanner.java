/*
 * Final class with no fields, constructors or methods.
 */
package com.auto.speed.clean.inside.junk.model;

public final class JunkScanner {
}
