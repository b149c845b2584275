/*
 * Formats byte counts for display and tests text for emptiness. formatFileSize scales sizes on one
 * manufacturer's devices before passing them to the platform formatter.
 */
package com.auto.speed.clean.common.util;

import android.content.Context;
import android.os.Build;
import android.text.format.Formatter;

public class SizeFormatter {
    public static String formatFileSize(Context context, long size) {
        String fileSize;
        // On devices whose Build.MANUFACTURER equals "Xiaomi", the size is scaled by 1.073742 and
        // truncated: 1,000,000 bytes are formatted as 1,073,742.
        if (Build.MANUFACTURER.equals("Xiaomi")) {
            fileSize = Formatter.formatFileSize(context, (long) (size * 1.073742));
        } else {
            fileSize = Formatter.formatFileSize(context, size);
        }
        return fileSize;
    }



    /**
     * Returns true for null, for "" and for the literal text "null". DeviceInfo.getSimCountryCode
     * relies on the last case.
     */
    public static boolean isEmpty(CharSequence s) {
        if (s == null || s.equals("") || s.equals("null")) {
            return true;
        }
        return false;
    }
}
