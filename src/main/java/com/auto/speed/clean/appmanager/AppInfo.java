/*
 * Holds one installed app's details for the app list: icon, label, package name and total size are
 * read by the adapter. uid, versionName and the user-app flag can be set here but have no getter.
 */
package com.auto.speed.clean.appmanager;

import android.graphics.drawable.Drawable;

public class AppInfo {

	private Drawable icon;
	private String label;
	/**
	 * Set from the package-size callback while holding this object's lock; it stays 0 until then,
	 * so a row first shows "0 B".
	 */
	private long totalSize;
	public long getTotalSize() {
		return totalSize;
	}

	private String packageName;
	private String versionName;
	private int uid;
	
	public void setUid(int uid) {
		this.uid = uid;
	}
	private boolean userApp;

	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}

	/**
	 * False when the app lives on external storage; the adapter formats the size the same way
	 * either way.
	 */
	private boolean enabled;

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setUserApp(boolean userApp) {
		this.userApp = userApp;
	}

	public String getLabel() {
		return label;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getPackageName() {
		return packageName;
	}

	public boolean isEnabled() {
		return enabled;
	}
}
