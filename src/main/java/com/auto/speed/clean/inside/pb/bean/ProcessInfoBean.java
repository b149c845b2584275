/*
 * Plain data holder that only its four-argument constructor fills; it has getters only, so nothing
 * in this class changes a field after construction.
 */
package com.auto.speed.clean.inside.pb.bean;

/**
 * One running app as the scan reports it to the junk screen's memory group: package, label,
 * memory in bytes, its row position and whether it starts ticked.
 */
public class ProcessInfoBean {
    private String packageName;
    private String appName;
    private float memorySize;
    private boolean needsCheck;
    private int position;
    /**
     * true for every instance, the no-argument one included, and this class has no setter for it.
     */
    private boolean checked = true;

    public ProcessInfoBean() {
    }

    public ProcessInfoBean(String packageName, String appName, float memorySize, int position) {
        this.packageName = packageName;
        this.appName = appName;
        this.memorySize = memorySize;
        // needsCheck keeps its default of false.
        this.position = position;
    }

    public float getMemorySize() {
        return memorySize;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    /**
     * True when the app should be looked at before it is killed; the scan leaves it false.
     */
    public boolean needsCheck() {
        return needsCheck;
    }

    public int getPosition() {
        return position;
    }

    public boolean isChecked() {
        return checked;
    }
}
