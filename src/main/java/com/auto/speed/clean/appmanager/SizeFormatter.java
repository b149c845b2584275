/*
 * Turns a byte count into a 1024-based label, e.g. 500 gives "500 B" and 1536 gives "1.5 KB".
 * Values above 100 of a unit drop the decimal; GB always keeps one.
 */
package com.auto.speed.clean.appmanager;

public class SizeFormatter {
	
	public static String formatSize(long memSize) {
		
		long kib_unit = 1024L;
		long mib_unit = kib_unit * 1024L;
		long gib_unit = mib_unit * 1024L;
		
		String memStr = "";
		if(memSize >= gib_unit) {
			
			memStr = String.format("%.1f GB", memSize / (float)gib_unit);
		} else if (memSize >= mib_unit) {
			float tmp = memSize / (float)mib_unit;
			// Exactly 100 keeps a decimal: 104857600 bytes gives "100.0 MB", while 157286400 gives
			// "150 MB".
			if (tmp > 100) {
				memStr = String.format("%.0f MB", tmp);
			} else {
				memStr = String.format("%.1f MB", tmp);
			}
		} else if (memSize >= kib_unit) {
			
			float tmp = memSize / (float)kib_unit;
			if (tmp > 100) {
				memStr = String.format("%.0f KB", tmp);
			} else {
				memStr = String.format("%.1f KB", tmp);
			}
			
		} else {
			
			memStr = String.format("%d B", memSize);
		}
		return memStr;
	}	
}
