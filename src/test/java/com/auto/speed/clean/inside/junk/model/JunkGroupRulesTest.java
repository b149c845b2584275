/*
 * Checks how a JunkMergeContainer takes in entries through addJunk and addPackageItem. An entry
 * whose path the group already holds is dropped. Leftovers or caches of one package collapse into
 * a single row. The JunkStats attached as the group's data carries the same running byte total as
 * getTotalSize. Each test builds a fresh group, so totals never carry from one case to the next.
 */
package com.auto.speed.clean.inside.junk.model;

import static org.junit.Assert.assertEquals;

import com.auto.speed.clean.common.util.JunkSizeFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** How a result group takes items in: duplicates, merged leftovers, hidden groups. */
@RunWith(RobolectricTestRunner.class)
public class JunkGroupRulesTest {

    /**
     * The assertions cast getData() back to JunkStats to read totalSize, so every group is given
     * one before anything is added.
     */
    private static JunkMergeContainer group() {
        JunkMergeContainer group = new JunkMergeContainer();
        group.setData(new JunkStats());
        return group;
    }

    /**
     * Only type, name, label, size and path vary between tests; name fills two fields, and the
     * remaining arguments are fixed.
     */
    private static JunkLeaf leaf(int type, String name, String label, long size, String path) {
        JunkLeaf leaf = new JunkLeaf();
        leaf.setData(new JunkItem(type, null, size, name, 2, true, name, label, path, null));
        return leaf;
    }

    @Test
    public void theSameApkFileIsListedAndCountedOnce() {
        JunkMergeContainer apks = group();
        apks.addJunk(leaf(1, "a.apk", "a.apk", 100, "/sd/a.apk"));
        apks.addJunk(leaf(1, "a.apk", "a.apk", 100, "/sd/a.apk"));
        // Same name but another path, so it is kept as a second row: the total is 100 + 50 = 150,
        // with the repeated 100 counted once.
        apks.addJunk(leaf(1, "a.apk", "a.apk", 50, "/sd/Download/a.apk"));
        assertEquals(2, apks.getJunkList().size());
        assertEquals(150, ((JunkStats) apks.getData()).totalSize);
        assertEquals(150, apks.getTotalSize());
    }

    @Test
    public void aGroupOverTwoGigabytesShowsItsWholeSize() {
        JunkMergeContainer apks = group();
        // 1,500,000,000 × 2 = 3,000,000,000 bytes, which is past Integer.MAX_VALUE
        // (2,147,483,647), so the sum comes out whole only if it is kept as a long; the text 3.00
        // GB shows the formatter dividing by 1,000,000,000.
        apks.addJunk(leaf(1, "a.apk", "a.apk", 1500000000L, "/sd/a.apk"));
        apks.addJunk(leaf(1, "b.apk", "b.apk", 1500000000L, "/sd/b.apk"));
        assertEquals("3.00 GB", JunkSizeFormatter.getJunkSizeText(apks, "", RuntimeEnvironment.getApplication()));
    }

    @Test
    public void leftoversOfOnePackageMergeIntoOneRowWithEveryPath() {
        JunkMergeContainer residual = group();
        // The third path repeats the second, so the merged row lists two paths and its size is 10
        // + 10 = 20, not 30.
        for (String path : new String[]{"/sd/Android/data/p", "/sd/Android/obb/p", "/sd/Android/obb/p"}) {
            JunkListNode node = new JunkListNode();
            node.setData(new JunkItem(5, null, 10, "p", 2, true, "p", "p", path, null));
            // Each node starts with its own path as its only child; the merged row ends up with
            // both distinct paths in arrival order.
            node.getChildren().add(path);
            residual.addJunk(node);
        }
        assertEquals(1, residual.getJunkList().size());
        JunkListNode row = (JunkListNode) residual.getJunkList().get(0);
        assertEquals(Arrays.asList("/sd/Android/data/p", "/sd/Android/obb/p"), row.getChildren());
        assertEquals(20, ((JunkItem) row.getData()).size);
        assertEquals(20, ((JunkStats) residual.getData()).totalSize);
    }

    private static JunkPackageGroup pkg(long size, String path) {
        JunkPackageGroup pkg = new JunkPackageGroup();
        pkg.setData(new JunkItem(2, null, size, "com.a", 2, true, "com.a", "A", path, null));
        return pkg;
    }

    @Test
    public void anAppsCacheIsOneRowThatCountsEachPathOnce() {
        JunkMergeContainer cache = group();
        cache.addPackageItem(pkg(10, "/sd/x"));
        assertEquals(10, ((JunkStats) cache.getData()).totalSize);
        // The same package "com.a" again joins the existing row instead of opening a second one.
        // The second /sd/y entry (5 bytes) is not counted, so the total stays 10 + 20 = 30 and the
        // row has two children.
        cache.addPackageItem(pkg(20, "/sd/y"));
        cache.addPackageItem(pkg(5, "/sd/y"));
        assertEquals(1, cache.getJunkList().size());
        assertEquals(2, ((JunkPackageGroup) cache.getJunkList().get(0)).getChildren().size());
        assertEquals(30, ((JunkStats) cache.getData()).totalSize);
        assertEquals(30, cache.getTotalSize());
    }

    @Test
    public void aDisabledGroupKeepsItsItemsButShowsNoneUntilEnabled() {
        JunkMergeContainer memory = group();
        // The group is disabled before any item is added: it still stores the items and drops the
        // duplicate. Only getVisibleList depends on the enabled state.
        memory.disable();
        memory.addJunk(leaf(4, "com.a", "A", 10, null));
        memory.addJunk(leaf(4, "com.a", "A", 10, null));
        assertEquals(1, memory.getJunkList().size());
        assertEquals(0, memory.getVisibleList().size());
        memory.enable();
        assertEquals(1, memory.getVisibleList().size());
    }
}
