/*
 * XORs each byte with the key character at its index modulo the key length and keeps the low eight
 * bits. With a three-character key, for example, byte 4 uses key character 1. Applying it twice
 * with the same key gives back the input, and a null or empty input or key yields null.
 */
package app.room.util;

/**
 * 用密钥的字符循环与字节逐个异或
 *
 */
public class XorCipher {

    public static byte[] xor(byte[] b, String password) {
        if ((b == null) || (password == null)) {
            return null;
        }
        if (b.length == 0 || password.length() == 0) {
            return null;
        }
        byte[] result = null;
        byte[] strChars = new byte[b.length];
        int keyLen = 0;
        try {
            for (int i = 0, len = b.length; i < len; i++) {
                keyLen = i % password.toCharArray().length;
                strChars[i] = (byte) (password.toCharArray()[keyLen] ^ b[i]);
            }
            result = strChars;
        } catch (Exception e) {

        }
        return result;
    }
}
