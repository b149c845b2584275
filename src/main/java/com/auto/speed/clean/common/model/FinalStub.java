/*
 * Final class with only a public no-argument constructor and no state.
 */
package com.auto.speed.clean.common.model;

public final class FinalStub {
	public FinalStub() {
	}

}
