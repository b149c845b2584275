/*
 * Keeps a list of junk entries in which repeated findings are merged into existing entries instead
 * of appended, and keeps a running byte total in the JunkStats stored as this container's data.
 * Every entry's data must be a JunkItemInfo and the container's data a JunkStats before any add or
 * clear, or the casts fail. addJunk deduplicates by a rule chosen from junkType, and
 * addPackageItem folds JunkPackageGroup wrappers into a same-named group's JunkSubItem children.
 * Both call the parent's add methods directly, so each size is counted once. getSelectedSize and
 * getTotalSize recompute their sums from the stored entries.
 */
package com.auto.speed.clean.inside.junk.model;

import android.text.TextUtils;

import java.util.List;

public final class JunkMergeContainer extends JunkContainer {

    /**
     * Scans every stored entry with a rule picked by the new entry's junkType. A match sets
     * isFound and ends the scan, and only an unmatched entry is counted and appended.
     */
    @Override
    public final void addJunk(BaseJunk junk) {
        boolean isFound = false;

        for (BaseJunk item : junkList) {
            // Type 1 matches on equal non-empty absPath; an empty absPath on either side never
            // matches, so such entries are appended every time.
            if (((JunkItemInfo) junk.getData()).junkType == 1) {
                if (!TextUtils.isEmpty(((JunkItemInfo) item.getData()).absPath)
                        && !TextUtils.isEmpty(((JunkItemInfo) junk.getData()).absPath)) {
                    // Regard the FILE with full path the same , avoiding add
                    // twice
                    if (((JunkItemInfo) item.getData()).absPath
                            .equals(((JunkItemInfo) junk.getData()).absPath)) {
                        isFound = true;
                        break;
                    }
                }
            } else if (((JunkItemInfo) junk.getData()).junkType == 5) {
                // merge the path into the item with the same display name
                if (!TextUtils.isEmpty(((JunkItemInfo) junk.getData()).absPath)
                        && ((JunkItemInfo) junk.getData()).displayName != null) {
                    if (((JunkItemInfo) item.getData()).displayName != null) {
                        if (((JunkItemInfo) item.getData()).displayName
                                .equals(((JunkItemInfo) junk.getData()).displayName)) {
                            isFound = true;
                            // The matched entry must be a JunkListNode whose children hold absPath
                            // strings. Example: a node of size 100 with children [p1] plus a new
                            // entry with absPath p2 and size 30 gives size 130, children [p1, p2]
                            // and totalSize up by 30. Adding p2 again changes nothing but still
                            // counts as found.
                            JunkListNode node = (JunkListNode) item;
                            List childNodes = node.getChildren();

                            if (!childNodes
                                    .contains(((JunkItemInfo) junk.getData()).absPath)) {
                                // update Current size
                                ((JunkItemInfo) node.getData()).size += ((JunkItemInfo) junk
                                        .getData()).size;
                                ((JunkStats) getData()).totalSize += ((JunkItemInfo) junk
                                        .getData()).size;

                                childNodes
                                        .add(((JunkItemInfo) junk.getData()).absPath);
                            }
                            break;
                        }
                    }
                }
            } else {
                // Other types match on name when the new name is set; an existing entry whose name
                // is null never matches here.
                if (((JunkItemInfo) junk.getData()).name != null) {
                    if (((JunkItemInfo) junk.getData()).name
                            .equals(((JunkItemInfo) item.getData()).name)) {

                        isFound = true;
                        break;
                    }
                } else {
                    // Without a name, entries match on displayName, and a match counts as found
                    // even when nothing is merged into it.
                    if (((JunkItemInfo) junk.getData()).displayName != null) {
                        if (((JunkItemInfo) item.getData()).displayName != null) {
                            if (((JunkItemInfo) junk.getData()).displayName
                                    .equals(((JunkItemInfo) item.getData()).displayName)) {
                                // Only an existing entry with itemType 4 takes the new subPaths,
                                // and its own subPaths must then be non-null. Example: existing
                                // {a, b} of size 50 plus new {b, c} of size 20 gives {a, b, c},
                                // size 70 and totalSize up by 20. The whole new size is added even
                                // though b was already there.
                                if (((JunkItemInfo) item.getData()).itemType == 4) {
                                    if (((JunkItemInfo) junk.getData()).subPaths != null) {

                                        if (!((JunkItemInfo) item.getData()).subPaths
                                                .containsAll(((JunkItemInfo) junk
                                                        .getData()).subPaths)) {
                                            ((JunkItemInfo) item.getData()).subPaths
                                                    .addAll(((JunkItemInfo) junk
                                                            .getData()).subPaths);
                                            // update size
                                            ((JunkStats) getData()).totalSize += ((JunkItemInfo) junk
                                                    .getData()).size;
                                            ((JunkItemInfo) item.getData()).size += ((JunkItemInfo) junk
                                                    .getData()).size;
                                        }
                                    }
                                }

                                isFound = true;
                                break;
                            }
                        }
                    }
                }
            }
        }

        // add junk to junklist only if junk is newly added
        if (!isFound) {
            ((JunkStats) getData()).totalSize += ((JunkItemInfo) junk.getData()).size;
            // Appends to junkList, and to the visible list while active.
            super.addJunk(junk);
        }

    }

    /**
     * Inserts without any duplicate check. totalSize grows before the parent insert, so an
     * out-of-range position throws after the size has already been counted.
     */
    @Override
    public final void addJunkAt(BaseJunk junk, int position) {
        ((JunkStats) getData()).totalSize += ((JunkItemInfo) junk.getData()).size;
        super.addJunkAt(junk, position);
    }

    // Merges the group into an existing one with the same name, or adds it
    public final void addPackageItem(JunkPackageGroup pkgWrapper) {
        // The wrapper's data supplies every field of the new JunkSubItem. Wrappers with itemType 1
        // skip sub items and go to the top of the list instead.
        JunkItemInfo itemInfo = (JunkItemInfo) pkgWrapper.getData();

        boolean shouldAddItem = true;
        JunkSubItem subItem;

        if (itemInfo.itemType != 1) {
            // add one item to sub items
            subItem = new JunkSubItem();
            subItem.icon = itemInfo.thumbnail;
            subItem.fromMerge = true;

            subItem.size = itemInfo.size;
            // removable is copied from system and expandable from readOnly, so a read-only item
            // becomes an expandable row that gathers paths in its own subItems.
            subItem.removable = itemInfo.system;
            subItem.expandable = itemInfo.readOnly;

            if (subItem.expandable) {
                subItem.initSubItems();
                subItem.subtitle = itemInfo.subtitle;

            }

            if (TextUtils.isEmpty(itemInfo.path)) {
                subItem.label = itemInfo.displayName;
            } else {
                subItem.label = itemInfo.path;
            }

            subItem.packageName = itemInfo.absPath;

            // Only the first JunkPackageGroup whose name equals this item's name is used;
            // sameNameAs throws if that group's name is null.
            for (int i = 0; i < junkList.size(); i++) {
                if (junkList.get(i) instanceof JunkPackageGroup) {
                    JunkPackageGroup pkgInfo = (JunkPackageGroup) junkList
                            .get(i);
                    JunkItemInfo info = (JunkItemInfo) pkgInfo.getData();

                    // should update the subItems
                    if (info.sameNameAs(itemInfo)) {

                        boolean newPath = false;
                        for (JunkSubItem item : (List<JunkSubItem>) pkgInfo
                                .getChildren()) {
                            // add one path to the package set
                            if (subItem.expandable) {
                                // Merges into a child that has a subItems list, a non-empty path
                                // and the same non-empty subtitle but lacks this path, then
                                // returns without adding the wrapper. Example: a child with
                                // subtitle cache, paths [p1] and size 10, plus new path p2 of size
                                // 5, gives [p1, p2] and size 15, and the group and totalSize each
                                // rise by 5.
                                if (!TextUtils.isEmpty(item.packageName)
                                        && !TextUtils.isEmpty(subItem.packageName)
                                        && !TextUtils.isEmpty(subItem.subtitle)
                                        && !TextUtils.isEmpty(item.subtitle)
                                        && subItem.subtitle
                                        .equals(item.subtitle)
                                        && item.subItems != null
                                        && !item.subItems
                                        .contains(subItem.packageName)) {
                                    item.subItems
                                            .add(subItem.packageName);
                                    // update size
                                    ((JunkStats) getData()).totalSize += itemInfo.size;
                                    item.size += itemInfo.size;
                                    info.size += itemInfo.size;
                                    return;
                                }

                            } else {
                                // A non-expandable item is appended below when a child has
                                // another packageName and none has its own; children with no
                                // path are passed over.
                                if (!TextUtils.isEmpty(item.packageName)
                                        && subItem.packageName != null) {
                                    newPath = !item.packageName.equals(subItem.packageName);
                                    if (!newPath) {
                                        break;
                                    }
                                }
                            }

                        }
                        // No child took the path, so a fresh list replaces the one built above and
                        // receives the row's own path, and the row joins the group as a new child.
                        if (subItem.expandable) {
                            subItem.initSubItems();
                            // update size
                            ((JunkStats) getData()).totalSize += itemInfo.size;
                            info.size += itemInfo.size;
                            subItem.subItems.add(subItem.packageName);
                            pkgInfo.addItem(subItem);
                        } else if (newPath) {
                            // update size
                            ((JunkStats) getData()).totalSize += itemInfo.size;
                            info.size += itemInfo.size;
                            pkgInfo.addItem(subItem);
                        }

                        // Reached even when nothing merged: a non-expandable item whose path a
                        // child already has, or any non-expandable item for a group with no
                        // children, is dropped.
                        shouldAddItem = false;
                        break;
                    }
                }

            }

            // No group shares the name: the wrapper itself takes the sub item and is appended
            // without this class's duplicate checks; totalSize grows by its size.
            if (shouldAddItem) {

                // update size
                ((JunkStats) getData()).totalSize += itemInfo.size;
                if (subItem.expandable) {
                    subItem.initSubItems();

                    subItem.subItems.add(subItem.packageName);
                }

                pkgWrapper.addItem(subItem);
                super.addJunk(pkgWrapper);
            }

        } else {

            // Insert at the top unless the first item is already of this kind
            boolean firstItem = false;
            // The first entry's data is read, so it must be a JunkItemInfo. When that entry
            // already has itemType 1, the new wrapper is dropped and totalSize does not change.
            if (junkList.size() > 0) {
                if (((JunkItemInfo) junkList.get(0).getData()).itemType == 1) {
                    firstItem = true;
                }

            }
            if (!firstItem) {

                ((JunkStats) getData()).totalSize += itemInfo.size;
                // Calls the parent insert because this class's addJunkAt would count the size a
                // second time.
                super.addJunkAt(pkgWrapper, 0);
            }
        }

    }

    /**
     * Zeroes both sums before emptying the lists, so a cleared container reports 0 until new
     * entries arrive.
     */
    @Override
    public final void clearJunk() {
        ((JunkStats) getData()).totalSize = 0;
        ((JunkStats) getData()).selectedSize = 0;
        super.clearJunk();
    }

    // Get the summed size of the selected items
    public final long getSelectedSize() {
        long selected = 0;

        // Reads junkList rather than the visible list, so selected entries hidden by disable()
        // still count; an empty list gives 0.
        for (BaseJunk junk : junkList) {
            if (junk.selected) {
                selected += ((JunkItemInfo) junk.getData()).size;
            }
        }

        return selected;
    }

    /**
     * Recomputes the sum from the current entry sizes instead of reading JunkStats.totalSize. The
     * two agree after this class's merges because every merge here raises an entry's size and
     * totalSize by the same amount.
     */
    public final long getTotalSize() {
        long sum = 0;

        for (BaseJunk junk : junkList) {
            sum += ((JunkItemInfo) junk.getData()).size;
        }

        return sum;
    }

}
