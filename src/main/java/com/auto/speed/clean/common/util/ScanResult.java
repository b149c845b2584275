/*
 * Collects what JunkScanner.post finds. post adds each item and its size together, so totalSize
 * matches the list.
 */
package com.auto.speed.clean.common.util;

import com.auto.speed.clean.inside.junk.model.JunkItem;

import java.util.ArrayList;
import java.util.List;

/**
 * What the last junk scan found: every item posted to the screen and their summed size.
 */
public class ScanResult {
    public List<JunkItem> items = new ArrayList<JunkItem>();
    public long totalSize;
}
