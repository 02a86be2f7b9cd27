package com.pelvonia.amino.base.utils.encrypt;

import com.pelvonia.amino.base.utils.digest.DigestUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * MD5 digests as 32 lowercase hex digits.
 */
public class MD5Utils {

    public static String encode(String text) {
        return DigestUtils.md5Hex(text);
    }

    /**
     * The digest of the file's content, or null when the file cannot be read.
     */
    public static String getFileMd5(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            return DigestUtils.md5Hex(in);
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
