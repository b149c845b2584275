/*
 * Empty class declaring no fields or methods.
 */
package com.auto.speed.clean.inside.junk.model;

public class JunkSizeInfo {
}
