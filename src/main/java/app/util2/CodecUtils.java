package app.util2;

import com.pelvonia.amino.base.utils.digest.DigestUtils;

/**
 * Hashes text into names that are safe to use for files.
 */
public class CodecUtils {

    /**
     * The MD5 of the UTF-8 bytes of the text, as 32 lowercase hex digits.
     */
    public static String hashString(String text) {
        return DigestUtils.md5Hex(text);
    }

    /**
     * The MD5 of the bytes, as 32 lowercase hex digits.
     */
    public static String hashBytes(byte[] data) {
        return DigestUtils.md5Hex(data);
    }

    public static String hash(String text) {
        return hashString(text);
    }

    public static String encode(String text) {
        return hashString(text);
    }

    public static String toFileName(String text) {
        return hashString(text);
    }

    public static String md5(String text) {
        return hashString(text);
    }
}
