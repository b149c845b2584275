/*
 * Serializable pair of a package name and a description with enabled and selected flags. The
 * constructor sets both flags to the same values as their initializers.
 */
package com.auto.speed.clean.inside.junk.bean;

import java.io.Serializable;

public final class PackagePair implements Serializable {
    public String packageName;
    public String description;

    public boolean enabled = true;

    public boolean selected = false;

    public PackagePair(String pkg, String desc) {
        packageName = pkg;
        description = desc;
        enabled = true;

        selected = false;
    }
}
