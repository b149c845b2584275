/*
 * Holds a text string set at construction and a public count starting at zero.
 */
package com.auto.speed.clean.common.model;

public class TextHolder {
	
	private String text = "";

	public int count = 0;

	public TextHolder(String text){
		this.text = text;
	}

	public String getText(){
		return this.text;
	}
}
