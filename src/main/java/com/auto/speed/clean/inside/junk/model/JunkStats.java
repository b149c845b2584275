/*
 * Sums kept by JunkMergeContainer; clearJunk zeroes totalSize and selectedSize.
 */
package com.auto.speed.clean.inside.junk.model;

public final class JunkStats {
    public long totalSize;      // Total junk size
    public long selectedSize;
    public int titleResId;
}
