/*
 * Hex MD5 helpers for strings, byte arrays, streams and files, all hashing through
 * DigestUtils.md5Hex. They differ in letter case, in trimming and in how a failure is reported: as
 * "", as null, or as a thrown IOException.
 */
package com.pelvonia.amino.util;

import android.text.TextUtils;

import com.pelvonia.amino.base.utils.digest.DigestUtils;
import com.quavatro.cyvozo.base.utils.io.IOUtils;
import app.util2.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class MD5UtilsCompat {

    private MD5UtilsCompat() {
    }

    public static String encode(String value) {
        // Null or empty input gives "" rather than a hash. Other strings are hashed from the
        // platform default charset bytes.
        if (StringUtils.isEmpty(value)) {
            return "";
        }
        return encode(value.getBytes());
    }

    public static String encode(byte[] value) {
        String md5Str = null;
        try {
            md5Str = DigestUtils.md5Hex(value);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return md5Str;
    }

    public static String getMD5OfFile(File file) {
        FileInputStream is = null;
        try {
            is = new FileInputStream(file);
            // This is the only helper that upper-cases its result. Any failure, including a
            // missing file, returns null.
            return DigestUtils.md5Hex(is).toUpperCase(Locale.ENGLISH);
        } catch (Exception e) {
            return null;
        } finally {
            IOUtils.closeQuietly(is);
        }
    }

    public static String geFileInputStreamMD5(InputStream fis) {
        String md5 = "";
        try {
            // A failure leaves md5 as "". The stream is not closed here, so closing stays with the
            // caller.
            md5 = DigestUtils.md5Hex(fis);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(md5)) {
            md5 = md5.trim();
        }

        return md5;
    }

    public static String getFilePathMD5(String filePath) throws IOException {
        FileInputStream input = null;
        try {
            // Opening failures propagate as IOException, while hashing failures come back as ""
            // from geFileInputStreamMD5.
            input = new FileInputStream(filePath);
            return geFileInputStreamMD5(input);
        } finally {
            IOUtils.closeQuietly(input);
        }
    }

    public static String getFileMD5(File file) throws IOException {
        InputStream input = null;
        try {
            input = new FileInputStream(file);
            String MD5Str = geFileInputStreamMD5(input);
            return MD5Str;
        } finally {
            IOUtils.close(input);
        }
    }
}
