/*
 * Holds an int value set at construction and a delta set later.
 */
package com.auto.speed.clean.common.model;

public class Adjustable {

    int value;
    int delta;

    public Adjustable(int value){
        this.value = value;
    }

    public final void setDelta(int delta){
        this.delta = delta;
    }
}
