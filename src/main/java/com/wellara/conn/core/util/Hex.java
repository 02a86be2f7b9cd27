/*
 * Turns each byte into two lower-case hex digits, high nibble first, so the text is always twice
 * the array's length.
 */
package com.wellara.conn.core.util;

/**
 * Lower-case hex text of bytes.
 */
public final class Hex {
    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    private Hex() {}

    public static String encodeHexString(byte[] data) {
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            // The mask drops the sign bits that the shift copies from a negative byte: -85 (0xAB)
            // gives 0x0A, so "a", then 0x0B, so "b".
            out[2 * i] = DIGITS[(data[i] >> 4) & 0x0F];
            out[2 * i + 1] = DIGITS[data[i] & 0x0F];
        }
        return new String(out);
    }
}
