/*
 * Static counter starting at zero, read through getCounter, plus two state constants.
 */
package com.auto.speed.clean.common.model;

public class CounterHolder {
	
	private static int counter = 0;
	
	public static int STATE_A = 1;
	public static int STATE_B = 2;
	
	public static int getCounter(){
		return counter;
	}

}
