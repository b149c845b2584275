/*
 * Carries one scanned junk finding: names, paths, size, flags, file sets and a list of JunkSubItem
 * rows. JunkMergeContainer compares these objects by name, displayName, absPath and subPaths when
 * deciding whether to merge or append.
 */
package com.auto.speed.clean.inside.junk.model;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.auto.speed.clean.common.bean.RunningProcessBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Data model for a junk item.
 */
public class JunkItemInfo implements Serializable {

    public Drawable icon;
    public Bitmap thumbnail;
    public String name;
    public String displayName;
    public String absPath;
    public String path;
    public String subtitle;
    public String extra;
    public int itemCount;
    public int junkType;
    public int level;
    public long size;
    public Set apkFiles;
    public Set tempFiles;
    public Set cacheFiles;
    public Set pathSet;
    public Set subPaths;
    public boolean excluded;
    public boolean ignored;
    public boolean readOnly;
    public boolean system;
    public boolean checked;
    public boolean flagged;
    public int itemType = 0;

    public List subItems;
    public int position;

    public List<RunningProcessBean> runningProcesses;


    /**
     * Parameters land in fields with other names: icon goes to thumbnail, packageName to path,
     * label to displayName and sysMark to system. One starting JunkSubItem is built from bitmap,
     * with its label set to packageName and its packageName set to absPath, and itemCount starts
     * at 1.
     */
    public JunkItemInfo(int type, Bitmap icon, long size, String name, int level, boolean sysMark, String packageName, String label, String absPath, Bitmap bitmap) {
        itemCount = 1;
        subtitle = "";
        itemType = 0;
        ignored = false;
        extra = "";
        excluded = false;
        readOnly = false;
        junkType = type;
        thumbnail = icon;
        this.size = size;
        this.name = name;
        this.level = level;
        system = sysMark;
        path = packageName;
        displayName = label;
        checked = false;
        position = 0;
        this.absPath = absPath;
        subItems = new ArrayList();
        JunkSubItem item = new JunkSubItem();
        item.icon = bitmap;
        item.removable = true;
        item.label = packageName;
        item.packageName = this.absPath;
        subItems.add(item);
    }

    /**
     * Throws NullPointerException when this item's name is null; a null name on the other item
     * just gives false.
     */
    public final boolean sameNameAs(JunkItemInfo junkItem) {
        return name.equals(junkItem.name);
    }

    @Override
    public String toString() {
        return "o_JunkItem [mName=" + name + ", mName2=" + displayName
                + ", mPath=" + path + ", mAbsPath=" + absPath + ", cjType="
                + junkType + ", mSize=" + size + "]";
    }
}
