/*
 * Gives the scan and the result list one concrete item type. Every constructor argument goes to
 * JunkItemInfo in the same order.
 */
package com.auto.speed.clean.inside.junk.model;

import android.graphics.Bitmap;

/**
 * The junk item the screen and the engine pass around; JunkItemInfo holds all its fields, so
 * JunkMergeContainer's casts and everyone else's meet on one object.
 */
public class JunkItem extends JunkItemInfo {

    public JunkItem(int type, Bitmap icon, long size, String name, int level, boolean sysMark, String packageName, String label, String absPath, Bitmap bitmap) {
        super(type, icon, size, name, level, sysMark, packageName, label, absPath, bitmap);
    }
}
