/*
 * Compresses and decompresses whole byte arrays in gzip format. Both methods use byte-array
 * streams, so the full input and output are held in memory at once.
 */
package com.pelvonia.amino.base.utils.zip;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GZipUtils {

    private static final int BUFFER_SIZE = 4096;

    private GZipUtils() {
    }

    // gzip压缩
    public static byte[] gzip(byte[] data) throws IOException {
        // The initial capacity is half the input, at least 32 bytes, and the buffer grows if the
        // output is larger.
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.max(32, data.length / 2));
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        try {
            gzip.write(data);
        } finally {
            // Closing finishes the gzip stream and writes its trailer; reading the bytes out
            // before the close would give a truncated result.
            gzip.close();
        }
        return out.toByteArray();
    }

    // gzip解压
    public static byte[] decompress(byte[] data) throws IOException {
        GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
        // The capacity guess is twice the compressed size, and the buffer grows as needed. Input
        // that is not gzip makes the constructor above throw IOException.
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length * 2);
        try {
            byte[] buffer = new byte[BUFFER_SIZE];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } finally {
            in.close();
        }
        return out.toByteArray();
    }
}
