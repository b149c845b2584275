/*
 * Holds one int value set at construction and read through a final getter.
 */
package com.auto.speed.clean.common.model;

public class IntHolder {
	
	int value;
	
	public IntHolder(int value){
		this.value = value;
	}

	public final int getValue(){
		return this.value;
	}

}
