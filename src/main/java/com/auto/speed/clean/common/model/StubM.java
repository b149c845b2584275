/*
 * Empty class declaring no fields or methods.
 */
package com.auto.speed.clean.common.model;

public class StubM {
}
