/*
 * Mutable pair of public long values, used and total, both starting at zero.
 */
package com.auto.speed.clean.common.model;

public class MemoryInfo {

    public long used = 0L;
    public long total = 0L;
}
