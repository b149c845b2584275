/*
 * Comparator for RunningProcessBean that orders by getMemorySize, with ties left equal; compare
 * only delegates to compareByMemory.
 */
package com.auto.speed.clean.common.util;

import com.auto.speed.clean.common.bean.RunningProcessBean;

import java.util.Comparator;

/**
 * Orders processes by memory size, largest first.
 */
public class ProcessMemoryComparator implements Comparator<RunningProcessBean> {
    /**
     * A larger first argument gives -1: beans of 300 and 200 return -1, so the 300 bean sorts
     * earlier. Equal sizes return 0.
     */
    public int compareByMemory(RunningProcessBean bean1, RunningProcessBean bean2) {
        if (bean1.getMemorySize() > bean2.getMemorySize()) {
            return -1;
        }
        else if (bean1.getMemorySize() < bean2.getMemorySize()) {
            return 1;
        }

        return 0;
    }


    @Override public int compare(RunningProcessBean bean1, RunningProcessBean bean2) {
        return compareByMemory(bean1, bean2);
    }
}
