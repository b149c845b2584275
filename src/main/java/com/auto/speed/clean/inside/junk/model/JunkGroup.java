/*
 * Group entry holding raw children. addChild always stores the child and copies it to
 * visibleChildren only while collectAll is true, which starts false.
 */
package com.auto.speed.clean.inside.junk.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JunkGroup extends BaseJunk implements Serializable {
    boolean collectAll = false;
    List children = new ArrayList();
    List visibleChildren = new ArrayList();

    public List getChildren() {
        return this.children;
    }

    public void addChild(Object child) {
        this.children.add(child);

        if (this.collectAll) {
            this.visibleChildren.add(child);
        }
    }
}
