/*
 * Final class whose body is empty.
 */
package com.auto.speed.clean.inside.junk.model;

public final class JunkSorter {
}
