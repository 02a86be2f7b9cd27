/*
 * Deletes entries from one directory level until a requested byte count is freed, in an order set
 * by the subclass. clear lists the directory, sorts the list with sortFiles, then takes files from
 * the head, adding each one's length before cleaning and deleting it. Two ready instances order by
 * size, largest first, or by modification time, oldest first.
 */
package com.quavatro.cyvozo.storage;

import android.util.Log;

import com.quavatro.cyvozo.base.utils.io.Files;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class ClearStrategy {
    private static final String TAG = "ClearStrategy";

    static final Comparator<File> olderFirst = new Comparator<File>() {
        @Override
        public int compare(File lhs, File rhs) {
            return Long.compare(lhs.lastModified(), rhs.lastModified());
        }
    };
    /**
     * The ascending length order is reversed so the biggest file comes first.
     */
    static final Comparator<File> largeFirst = Collections.reverseOrder(new Comparator<File>() {
        @Override
        public int compare(File lhs, File rhs) {
            return Long.compare(Files.getFileLength(lhs), Files.getFileLength(rhs));
        }
    });

    public static final ClearStrategy clearLargestFirst = new ClearStrategy() {
        @Override
        protected void sortFiles(List<File> files) {
            Collections.sort(files, largeFirst);
        }
    };

    public static final ClearStrategy clearOldestFirst = new ClearStrategy() {
        @Override
        protected void sortFiles(List<File> files) {
            Collections.sort(files, olderFirst);
        }
    };

    protected abstract void sortFiles(List<File> files);

    /**
     * 删除一个文件，如果删除操作失败，则记录一条warning log。
     */
    static void delete(File file) {
        if (!file.delete()) {
            Log.w(TAG, "delete file failed, file:" + file);
        }
    }

    /**
     * 根据指定的策略清除指定数量字节的文件。
     */
    public void clear(File dir, long clearSizeInBytes) {
        File[] fileArray = dir.listFiles();
        if (fileArray == null) {
            return;
        }
        List<File> files = new ArrayList<File>(Arrays.asList(fileArray));
        sortFiles(files);

        long clearedSizeInBytes = 0;
        // Lengths are added before deleting, so the loop can overshoot: asking for 10 bytes with
        // files of 8 and 6 bytes removes both, freeing 14.
        while (clearedSizeInBytes < clearSizeInBytes && !files.isEmpty()) {
            File file = files.remove(0);
            clearedSizeInBytes += Files.getFileLength(file);
            Files.clean(file);
            // A failed delete is only logged, and its length still counts toward the total.
            delete(file);
        }
    }
}
