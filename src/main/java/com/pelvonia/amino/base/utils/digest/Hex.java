/*
 * Turns bytes into lower-case hex text, two digits per byte, high nibble first.
 */
package com.pelvonia.amino.base.utils.digest;

public class Hex {

    private static final char[] DIGITS_LOWER = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    private Hex() {
    }

    /**
     * Two lower-case hex digits per byte.
     */
    public static String encodeHexString(byte[] data) {
        char[] out = new char[data.length * 2];
        for (int i = 0, j = 0; i < data.length; i++) {
            // Masking before the shift keeps the sign out: byte -1 (0xFF) gives index 15 for both
            // digits, so "ff".
            out[j++] = DIGITS_LOWER[(0xF0 & data[i]) >>> 4];
            out[j++] = DIGITS_LOWER[0x0F & data[i]];
        }
        return new String(out);
    }

    public static String toHexString(byte[] data) {
        return encodeHexString(data);
    }
}
