/*
 * JunkGroup whose addItem takes only JunkSubItem children and passes them to addChild.
 */
package com.auto.speed.clean.inside.junk.model;

import java.io.Serializable;

public final class JunkPackageGroup extends JunkGroup implements Serializable {

    public final void addItem(JunkSubItem item) {
        super.addChild(item);
    }
}
