/*
 * Holds file helpers: a newest-first ordering by modification time and a delete that reports no
 * failure to the caller.
 */
package app.storage.cache;

import androidx.annotation.VisibleForTesting;

import app.util2.FileUtil;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;

public abstract class FileUtils {
    @VisibleForTesting
    public static final Comparator<File> NEWEST_FIRST = Collections.reverseOrder(new Comparator<File>() {
        @Override
        public int compare(File file, File file2) {
            return Long.compare(FileUtil.lastModified(file), FileUtil.lastModified(file2));
        }
    });

    public static void deleteFile(File file) {
        if (file.delete()) {
            return;
        }
        String str = "delete file failed, file:" + file;
    }
}
