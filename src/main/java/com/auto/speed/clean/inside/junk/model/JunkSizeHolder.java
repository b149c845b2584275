/*
 * Wraps a single public long size that is set at construction.
 */
package com.auto.speed.clean.inside.junk.model;

public class JunkSizeHolder {
    public long size;

    public JunkSizeHolder(long size) {
        this.size = size;
    }
}
