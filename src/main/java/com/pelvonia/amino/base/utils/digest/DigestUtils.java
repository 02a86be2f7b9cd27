/*
 * Computes MD5, SHA-1 and SHA-256 digests and hex-encodes them with Hex. A new MessageDigest is
 * fetched for each call, so no digest state is shared between calls or threads.
 */
package com.pelvonia.amino.base.utils.digest;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5, SHA-1 and SHA-256 digests, as bytes or lower-case hex. Strings are digested as UTF-8.
 */
public class DigestUtils {

    private static final int STREAM_BUFFER_LENGTH = 1024;

    private DigestUtils() {
    }

    private static MessageDigest getDigest(String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            // A missing algorithm becomes an unchecked IllegalArgumentException, so callers need
            // no try block.
            throw new IllegalArgumentException(e);
        }
    }

    public static MessageDigest getMd5Digest() {
        return getDigest("MD5");
    }

    public static MessageDigest getSha1Digest() {
        return getDigest("SHA-1");
    }

    public static String md5Hex(String data) {
        return Hex.encodeHexString(getMd5Digest().digest(data.getBytes(StandardCharsets.UTF_8)));
    }

    public static String md5Hex(byte[] data) {
        return Hex.encodeHexString(getMd5Digest().digest(data));
    }

    /**
     * Reads the stream to its end in 1024-byte chunks but does not close it, so the caller stays
     * responsible for closing it.
     */
    public static String md5Hex(InputStream data) throws IOException {
        MessageDigest digest = getMd5Digest();
        byte[] buffer = new byte[STREAM_BUFFER_LENGTH];
        int read;
        // read returns -1 only at end of stream, and a 0-byte read is still passed to update.
        while ((read = data.read(buffer, 0, STREAM_BUFFER_LENGTH)) > -1) {
            digest.update(buffer, 0, read);
        }
        return Hex.encodeHexString(digest.digest());
    }

    public static byte[] sha256(byte[] data) {
        return getDigest("SHA-256").digest(data);
    }

    public static String sha256Hex(String data) {
        return Hex.encodeHexString(sha256(data.getBytes(StandardCharsets.UTF_8)));
    }
}
