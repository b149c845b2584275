/*
 * Pairs a BaseJunk with an int type chosen by the caller. The no-argument constructor leaves junk
 * null and type 0.
 */
package com.auto.speed.clean.inside.junk.bean;

import com.auto.speed.clean.inside.junk.model.BaseJunk;

public class JunkNode {
    private BaseJunk junk;
    private int type;

    public JunkNode() {
    }

    public JunkNode(BaseJunk junk, int type) {
        this.junk = junk;
        this.type = type;
    }

    public BaseJunk getJunk() {
        return junk;
    }

    public int getType() {
        return type;
    }
}
