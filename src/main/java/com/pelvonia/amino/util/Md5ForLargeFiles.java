/*
 * Hashes a file with MD5 by streaming it in 4096-byte reads, so the whole file is never held in
 * memory. Both entry points share updateDigest. md5ForLargeFile returns the hex string, or "" on
 * failure. getMd5Digest returns the raw bytes, or null on failure, and encodeToString turns those
 * bytes into hex while passing null through.
 */
package com.pelvonia.amino.util;

import com.pelvonia.amino.base.utils.digest.DigestUtils;
import com.pelvonia.amino.base.utils.digest.Hex;
import com.quavatro.cyvozo.base.utils.io.IOUtils;
import com.pelvonia.amino.base.utils.log.Logger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

public class Md5ForLargeFiles {

    /**
     * Used both as the BufferedInputStream buffer size and as the read chunk length.
     */
    private static final int BUFFER_SIZE = 4096;

    private Md5ForLargeFiles(){}

    public static String md5ForLargeFile(File file) {
        String md5 = "";
        BufferedInputStream bis = null;
        try {
            byte[] buffer = new byte[BUFFER_SIZE];
            bis = new BufferedInputStream(new FileInputStream(file), BUFFER_SIZE);

            MessageDigest messageDigest = DigestUtils.getMd5Digest();
            // updateDigest returns the same digest object it was given, so the reassignment keeps
            // the same instance.
            messageDigest = updateDigest(buffer, messageDigest, bis);

            byte[] digestBytes = messageDigest.digest();
            md5 = Hex.encodeHexString(digestBytes);

        } catch (Exception ex) {
            // Any failure, including a missing file, is logged and leaves md5 as "".
            Logger.e(ex, "获取大文件的md5出错");
        } finally {
            IOUtils.closeQuietly(bis);

        }

        return md5;
    }

    public static byte[] getMd5Digest(File file) {
        byte[] digestBytes = null;

        BufferedInputStream bis = null;

        try {
            byte[] buffer = new byte[BUFFER_SIZE];
            bis = new BufferedInputStream(new FileInputStream(file), BUFFER_SIZE);

            MessageDigest messageDigest = DigestUtils.getMd5Digest();
            messageDigest = updateDigest(buffer, messageDigest, bis);

            digestBytes = messageDigest.digest();

        } catch (Exception ex) {
            Logger.e(ex, "获取大文件的md5出错");
        } finally {
            IOUtils.closeQuietly(bis);
        }

        return digestBytes;
    }

    public static String encodeToString(byte[] digest) {
        // A null digest, as returned by getMd5Digest on failure, maps to null instead of throwing.
        return null == digest ? null : Hex.encodeHexString(digest);
    }

    private static MessageDigest updateDigest(byte[] buffer, MessageDigest digest, InputStream data) throws IOException {
        int bytesRead = data.read(buffer, 0, BUFFER_SIZE);

        // read returns -1 only at end of stream. update uses bytesRead rather than the buffer
        // length, so a short read (e.g. the last 1808 bytes of a 10000-byte file) hashes only the
        // fresh bytes.
        while (bytesRead > -1) {
            digest.update(buffer, 0, bytesRead);
            bytesRead = data.read(buffer, 0, BUFFER_SIZE);
        }
        return digest;
    }

}
