/*
 * Holds one boolean flag, false until setEnabled changes it.
 */
package com.auto.speed.clean.common.model;

public class ToggleState {
	
	private boolean enabled;

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean getEnabled() {
		return enabled;
	}
}
