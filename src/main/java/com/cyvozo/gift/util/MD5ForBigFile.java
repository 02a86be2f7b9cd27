/*
 * Computes a file's MD5 as a hex string by streaming it through a MessageDigest in 4096-byte
 * chunks, so memory use does not grow with file size. md5ForLargeFile opens the stream and
 * converts the result, and updateDigest feeds the chunks. Any error is logged and turned into an
 * empty string.
 */
package com.cyvozo.gift.util;

import com.pelvonia.amino.base.utils.digest.DigestUtils;
import com.pelvonia.amino.base.utils.digest.Hex;
import com.quavatro.cyvozo.base.utils.io.IOUtils;
import com.quavatro.cyvozo.logger.IKLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

public class MD5ForBigFile {
    private static final int BUFFER_SIZE = 4096;

    private MD5ForBigFile() {
    }

    public static String md5ForLargeFile(File file) {
        BufferedInputStream bufferedInputStream = null;

        try {
            byte[] buffer = new byte[4096];
            MessageDigest digest = DigestUtils.getMd5Digest();
            bufferedInputStream = new BufferedInputStream(new FileInputStream(file), 4096);
            digest = updateDigest(buffer, digest, bufferedInputStream);
            byte[] md5Bytes = digest.digest();
            String md5 = Hex.encodeHexString(md5Bytes);
            return md5;
        } catch (Exception e) {
            IKLog.e((Throwable) e, "获取大文件的md5出错");
        } finally {
            // Closes the stream whether hashing succeeded or failed.
            IOUtils.closeQuietly(bufferedInputStream);
        }

        return "";
    }

    private static MessageDigest updateDigest(byte[] buffer, MessageDigest digest, InputStream input) throws IOException {
        // read returns -1 only at end of stream. Only the bytes actually read are digested, so a
        // short final chunk of 1000 bytes adds exactly 1000.
        for (int read = input.read(buffer, 0, 4096); read > -1; read = input.read(buffer, 0, 4096)) {
            digest.update(buffer, 0, read);
        }
        return digest;
    }
}
