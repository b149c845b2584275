/*
 * Holds one string set at construction; passing null replaces the empty default.
 */
package com.auto.speed.clean.common.model;

public class StringHolder {
	
	private String value = "";

	public StringHolder(String value) {
		this.value = value;
	}

	public final String getValue() {
		return this.value;
	}
	
	
}
