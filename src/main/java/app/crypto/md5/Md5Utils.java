/*
 * Computes MD5 digests of files by streaming them in fixed-size chunks and turns digest bytes into
 * hex text. md5File opens the file, lets updateDigest feed every chunk into one MessageDigest, and
 * always closes the stream afterwards.
 */
package app.crypto.md5;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

import app.base.io.IoUtils;
import app.util2.StringUtils;

/**
 * MD5 工具
 */
public class Md5Utils {
    /**
     * Used both as the read chunk size and as the BufferedInputStream buffer size, so each read
     * asks for at most one buffer's worth of bytes.
     */
    private static final int MD5_BUFFER_SIZE = 4096;

    /**
     * 把字节数组转换为16进制字符串
     */
    public static String toMd5Hex(byte[] data) {
        // Null input gives null rather than text, so a failed md5File result passed straight in
        // stays null.
        if (data == null) {
            return null;
        }
        return StringUtils.bytesToHexString(data);
    }

    /**
     * 计算文件的 MD5 摘要
     */
    public static byte[] md5File(File file) {
        BufferedInputStream bufferedInputStream = null;
        try {
            byte[] buffer = new byte[MD5_BUFFER_SIZE];
            bufferedInputStream = new BufferedInputStream(new FileInputStream(file), MD5_BUFFER_SIZE);
            MessageDigest messageDigest = MessageDigest.getInstance("md5");
            messageDigest = updateDigest(buffer, messageDigest, bufferedInputStream);
            return messageDigest.digest();
        } catch (Exception e) {
            return null;
        } finally {
            // Runs on success and on failure alike, so the file handle is released in both cases.
            IoUtils.closeQuietly(bufferedInputStream);
        }
    }

    /**
     * Reads until the stream returns -1, reusing the caller's buffer, which must hold at least
     * MD5_BUFFER_SIZE bytes; the stream is left open, and the same digest object is returned.
     */
    public static MessageDigest updateDigest(byte[] buffer, MessageDigest digest, InputStream fis) throws IOException {
        int read = fis.read(buffer, 0, MD5_BUFFER_SIZE);
        while (read > -1) {
            digest.update(buffer, 0, read);
            read = fis.read(buffer, 0, MD5_BUFFER_SIZE);
        }
        return digest;
    }
}
