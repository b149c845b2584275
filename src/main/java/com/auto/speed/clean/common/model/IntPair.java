/*
 * Mutable pair of public ints, both set by the constructor.
 */
package com.auto.speed.clean.common.model;

public class IntPair {
	
	public int first = 0;
	public int second = 0;
	
	public IntPair(int first, int second) {
		this.second = second;
		this.first = first;
	}

}
