/*
 * Empty class whose body declares nothing beyond its name.
 */
package com.auto.speed.clean.inside.junk.model;

public class JunkFolder{
}
