/*
 * Base for junk tree entries: a selected flag, a count and an untyped data payload, which
 * containers cast to JunkItemInfo or JunkStats.
 */
package com.auto.speed.clean.inside.junk.model;

import java.io.Serializable;

public class BaseJunk implements Serializable {
    public boolean selected = false;
    public int count = 0;
    Object data;

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
