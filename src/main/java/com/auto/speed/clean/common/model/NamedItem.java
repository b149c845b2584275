/*
 * Holds a name with a final getter and setter, plus a selected flag starting false.
 */
package com.auto.speed.clean.common.model;

public class NamedItem {
	
	private String name;
	private boolean selected = false;

	public final String getName() {
		return this.name;
	}

	public final void setName(String name) {
		this.name = name;
	}

}
