/*
 * Decrypts a config payload with AES-CBC. The Base64 data is decoded, the hex key becomes 16 raw
 * bytes, and the first 16 decoded bytes serve as the IV for the rest.
 */
package com.auto.speed.clean.ads.internal.parse;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The config protocol's encryption: AES-128/CBC/PKCS5, the key being the 16 bytes that the
 * 32-char hex key stands for, and the data Base64 of the 16-byte IV followed by the cipher text.
 */
public class CryptoUtil {

    /** The UTF-8 plain text, or null when the key or data do not fit or do not decrypt. */
    public static String decrypt(String key, String data) {
        try {
            byte[] raw = Base64.decode(data, Base64.DEFAULT);
            byte[] keyBytes = new byte[16];
            for (int i = 0; i < 16; i++) {
                // Each key byte comes from two hex digits, so only the first 32 characters are
                // read. A shorter, null or non-hex key throws, and decrypt returns null.
                keyBytes[i] = (byte) Integer.parseInt(key.substring(i * 2, i * 2 + 2), 16);
            }
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"),
                    new IvParameterSpec(raw, 0, 16));
            // The cipher text starts after the 16 IV bytes. Fewer than 16 decoded bytes make the
            // IV spec throw, which also returns null.
            return new String(cipher.doFinal(raw, 16, raw.length - 16), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
