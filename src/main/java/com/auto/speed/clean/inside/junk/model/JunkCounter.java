/*
 * Empty class with no fields or methods of its own.
 */
package com.auto.speed.clean.inside.junk.model;

public class JunkCounter {
}
