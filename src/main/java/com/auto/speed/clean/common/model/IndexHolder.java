/*
 * Holds one int index set at construction and read through getIndex.
 */
package com.auto.speed.clean.common.model;

public class IndexHolder {
	
	int index;
	
	public IndexHolder(int index){
		this.index = index;
	}

	public int getIndex(){
		return this.index;
	}

}
