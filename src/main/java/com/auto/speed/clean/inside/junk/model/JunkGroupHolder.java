/*
 * Exposes a JunkPackageGroup field that has no setter and starts null.
 */
package com.auto.speed.clean.inside.junk.model;

public final class JunkGroupHolder {
    private JunkPackageGroup group;

    public final JunkPackageGroup getGroup() {
        return group;
    }
}
