/*
 * Mutable pair of a BaseJunk and an int type. The type starts at 0 and the junk stays null until
 * setJunk is called.
 */
package com.auto.speed.clean.inside.junk.model;

public final class JunkHolder {
    private int type = 0;
    private BaseJunk junk;

    public final BaseJunk getJunk() {
        return junk;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final void setJunk(BaseJunk junk) {
        this.junk = junk;
    }

    public final int getType() {
        return type;
    }
}
