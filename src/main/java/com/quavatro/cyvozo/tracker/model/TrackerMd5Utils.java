/*
 * Turns a byte array into its MD5 digest as lower-case hex: encode hashes the bytes and
 * bytesToHexString writes two hex digits per byte.
 */
package com.quavatro.cyvozo.tracker.model;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class TrackerMd5Utils {

    private TrackerMd5Utils() {
    }

    /**
     * Lower-case hex MD5 of the bytes; "" when MD5 is not available.
     */
    public static String encode(byte[] bytes) {
        try {
            return bytesToHexString(MessageDigest.getInstance("MD5").digest(bytes));
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    public static String bytesToHexString(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xFF reads the byte unsigned, so -1 gives "ff"; a single digit such as
            // "a" for 10 gets a leading zero, "0a".
            String hex = Integer.toHexString(b & 0xFF);
            if (hex.length() < 2) {
                builder.append('0');
            }
            builder.append(hex);
        }
        return builder.toString();
    }
}
