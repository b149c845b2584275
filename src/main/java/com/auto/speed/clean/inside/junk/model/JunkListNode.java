/*
 * Junk entry whose child list is created in the constructor. JunkMergeContainer stores absPath
 * strings in it when merging type 5 entries.
 */
package com.auto.speed.clean.inside.junk.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class JunkListNode extends BaseJunk implements Serializable {

    List children = null;

    public JunkListNode() {
        children = new ArrayList();
    }

    public final List getChildren() {
        return children;
    }
}
