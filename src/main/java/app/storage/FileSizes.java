/*
 * Measures directory contents in bytes and formats byte counts as short text with one decimal and
 * a K, M or G suffix.
 */
package app.storage;

import java.io.File;
import java.util.Locale;

public final class FileSizes {
    ;

    /**
     * Returns 0 for null, non-directory or empty input; otherwise adds the length of each direct
     * entry without descending into subdirectories.
     */
    public static long getDirSize(File dir) {
        long size = 0L;

        if ((dir == null) || ! dir.isDirectory()) {
            return size;
        }

        File[] files = dir.listFiles();

        if (null == files || files.length <= 0) {
            return size;
        }

        for (File file : files) {
            size += file.length();
        }

        return size;
    }

    /**
     * 文件大小格式化，不足 1K 时返回空串
     *
     * @param fSize 文件大小（字节）
     */
    public static String formatFileSize(long fSize) {
        String sStr = "";

        if (fSize < 1024) {
            sStr = "";
        } else if (fSize < (1024 * 1024)) {
            double intSize = (fSize / 1024.0);
            // Locale.UK fixes the decimal point; 1536 bytes gives 1.5K, and 5242880 gives 5.0M.
            sStr = String.format(Locale.UK, "%.1f", intSize) + "K";
        } else if (fSize < (1024 * 1024 * 1024)) {
            double intSize = ((fSize) / (1024 * 1024.0));
            sStr = String.format(Locale.UK, "%.1f", intSize) + "M";
        } else {
            double intSize = ((fSize) / (1024 * 1024 * 1024.0));
            sStr = String.format(Locale.UK, "%.1f", intSize) + "G";
        }

        return sStr;
    }
}
