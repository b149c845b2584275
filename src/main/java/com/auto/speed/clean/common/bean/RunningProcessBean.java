/*
 * One running app in the boost list. It is Serializable, so it can be put into a Bundle.
 */
package com.auto.speed.clean.common.bean;

import java.io.Serializable;

/**
 * One running app: its package (also the process name that gets killed), its label and the
 * memory it holds, in bytes. The getters and setters work on the same public fields.
 */
public class RunningProcessBean implements Serializable {
    public String packageName;
    public String appName;
    public long memorySize;

    public String getProcessName() {
        return packageName;
    }

    public void setProcessName(String processName) {
        // Writes packageName itself. The shown package and the process name that is stopped
        // therefore never differ.
        this.packageName = processName;
    }

    public void setLabel(String label) {
        this.appName = label;
    }

    /**
     * The size is in bytes, as it was set.
     */
    public long getMemorySize() {
        return memorySize;
    }

    public void setMemorySize(long memorySize) {
        this.memorySize = memorySize;
    }
}
