/*
 * Stores junk entries in junkList and mirrors them in visibleList while active, so callers can
 * hide every entry with disable() and restore them with enable().
 */
package com.auto.speed.clean.inside.junk.model;

import java.util.ArrayList;
import java.util.List;

public class JunkContainer extends BaseJunk {

    public boolean active = true;

    public List<BaseJunk> junkList = new ArrayList<BaseJunk>();
    /**
     * While active, and when changed only through these methods, it holds the same entries in the
     * same order as junkList, so one index fits both.
     */
    protected List visibleList = new ArrayList();

    public void addJunk(BaseJunk junk) {
        junkList.add(junk);
        if (active) {
            visibleList.add(junk);
        }
    }

    // Add junk at specified position
    public void addJunkAt(BaseJunk junk, int position) {
        junkList.add(position, junk);
        if (active) {
            visibleList.add(position, junk);
        }
    }

    // Clear. Reset
    public void clearJunk() {
        junkList.clear();
        if (active) {
            visibleList.clear();
        }
    }

    public void disable() {
        active = false;
        visibleList.clear();
    }

    public List getVisibleList() {
        return visibleList;
    }

    public List<BaseJunk> getJunkList() {
        return junkList;
    }

    /**
     * Appends every stored entry, so it expects the empty list that disable() leaves; calling it
     * while already active repeats entries.
     */
    public void enable() {
        active = true;
        visibleList.addAll(junkList);
    }
}
