/*
 * In-memory copy of one tab_ggcl row, converted to and from TabGgcl field for field.
 */
package com.auto.speed.clean.ads.internal.db;

public class GgclBean {

    public String key;
    public String tag;
    public int position = 0;
    public int style = 0;
    public int partner = 0;
    public int priority = 0;

    /**
     * Starts with key "0" and an empty tag. GgclUtil fills the other fields and then overwrites
     * the key.
     */
    public GgclBean() {
        key = "0";
        tag = "";
    }

    public GgclBean(int position, int partner, int style) {
        key = "0";
        tag = "";
        this.position = position;
        this.style = style;
        this.partner = partner;
        this.priority = 0;
    }

    /**
     * A null TabGgcl leaves key and tag null and every int 0, unlike the no-argument constructor.
     */
    public GgclBean(TabGgcl m) {
        if (m != null) {
            key = m.key;
            tag = m.tag;

            position = m.position;
            style = m.style;

            partner = m.partner;
            priority = m.priority;
        }
    }
}
