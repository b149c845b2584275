/*
 * Final class holding one string tag, fixed at construction.
 */
package com.auto.speed.clean.common.model;

public final class TagHolder {
	
	private String tag;
	
	public TagHolder(String tag){
		this.tag = tag;
	}

	public final String getTag(){
		return this.tag;
	}
	
}
