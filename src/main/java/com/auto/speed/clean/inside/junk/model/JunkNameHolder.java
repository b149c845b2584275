/*
 * Stores a name through setName and offers no getter.
 */
package com.auto.speed.clean.inside.junk.model;

public final class JunkNameHolder {
    private String name;

    public final void setName(String name) {
        this.name = name;
    }
}
