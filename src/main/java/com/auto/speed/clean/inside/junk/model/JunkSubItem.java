/*
 * Child row of a JunkPackageGroup with size, label, icon and flags, plus a list of paths used when
 * the row is expandable.
 */
package com.auto.speed.clean.inside.junk.model;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JunkSubItem implements Serializable {
    public boolean removable;

    public long size;

    public boolean expandable = false;
    public String subtitle = "";

    public List subItems = null;

    public Bitmap icon;
    public String packageName;
    public String path;
    public String label;
    public boolean fromMerge;

    /**
     * Replaces subItems with a new empty list and drops any paths it held; subItems stays null
     * until the first call.
     */
    public final void initSubItems() {
        subItems = new ArrayList();
    }
}
