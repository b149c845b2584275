/*
 * Exposes a package-visible label that starts as null, read through getLabel.
 */
package com.auto.speed.clean.common.model;

public class LabelHolder {
	
	String label;
	
	public String getLabel(){
		return this.label;
	}

}
