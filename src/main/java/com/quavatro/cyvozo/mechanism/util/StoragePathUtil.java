/*
 * Formats byte counts as short size strings and sums the sizes of a directory's direct children.
 */
package com.quavatro.cyvozo.mechanism.util;

import java.io.File;
import java.util.Locale;

final class StoragePathUtil {

    private static final double MB = 1024.0 * 1024;
    private static final double GB = 1024.0 * 1024 * 1024;
    private static final double KB = 1024.0;

    /*
     * 长度转换
     */
    static String fileSizeStr(long length) {
        // Sizes under 1024 bytes return "", not "0K".
        if (length < KB) {
            return "";
        } else if (length < MB) {
            // e.g. 1536 bytes gives "1.5K"; Locale.UK keeps a dot as the decimal mark.
            return String.format(Locale.UK, "%.1f", length / 1024.0) + "K";
        } else if (length < GB) {
            return String.format(Locale.UK, "%.1f", length / (1024.0 * 1024)) + "M";
        } else {
            return String.format(Locale.UK, "%.1f", length / (1024.0 * 1024 * 1024)) + "G";
        }
    }

    static long getFileSize(File directory) {
        long size = 0;
        if (directory != null && directory.isDirectory()) {
            File[] children = directory.listFiles();
            if (null != children && children.length > 0) {
                for (File child : children) {
                    // Only direct children are counted; a subdirectory adds the length of its own
                    // entry, not its contents. Null or non-directory input gives 0.
                    size += child.length();
                }
            }
        }
        return size;
    }
}
