/*
 * Supplies the inputs for GgclUtil's decryption key: the app's first signing certificate as
 * character text, and a lowercase hex MD5 digest of a string.
 */
package com.auto.speed.clean.ads.internal.parse;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignatureUtil {

    /**
     * Returns the text of the first signature's toChars(), which is its bytes as hex characters.
     * It returns "" when the package is not found, has no signatures, or any other exception
     * occurs.
     */
    public static String getAppSignature(Context context, String pkgName) {

        String result = "";
        try {
            PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
            Signature[] signatures = pkgInfo.signatures;
            result = new String(signatures[0].toChars());
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Hashes the string's bytes in the platform default charset and renders two lowercase hex
     * digits per byte, so the result is always 32 characters. A null input throws
     * NullPointerException, because only NoSuchAlgorithmException is caught.
     */
    public static String md5Hex(String dataStr) {
        String result = null;
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(dataStr.getBytes());
            StringBuffer hashString = new StringBuffer();
            for (byte hashByte : hash) {
                // The 0xFF mask turns a negative byte such as -1 into 255, giving "ff" instead of
                // "ffffffff". A byte 0x0A gives "a", which the next step pads to "0a".
                String hex = Integer.toHexString(0xFF & hashByte);
                if (hex.length() == 1) {
                    hashString.append('0');
                }
                hashString.append(hex);
            }
            result = hashString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }
}
