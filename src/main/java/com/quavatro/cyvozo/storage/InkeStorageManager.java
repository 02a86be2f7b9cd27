/*
 * Keeps a process-wide registry of Storage instances and runs totals, clearing and limit checks
 * across all of them. The static block registers the discard storage first; each later new
 * registration is also passed to discardStorageClear.onRegister, which was built with a 120-day
 * span. The copy-on-write list lets these loops run while register adds entries.
 */
package com.quavatro.cyvozo.storage;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * 项目中所有的{@link Storage}必须通过{@link Storage.Builder#build()}创建，并且不能被重复创建。
 */
public class InkeStorageManager {
    private static final String TAG = "InkeStorageManager";

    private static final List<Storage> sStorageList = new CopyOnWriteArrayList<Storage>();

    private static final DiscardStorageClear discardStorageClear =
            new DiscardStorageClear(120, TimeUnit.DAYS);

    private static final long initializeTimestamp;

    static {
        register(discardStorageClear.storage);
        initializeTimestamp = System.currentTimeMillis();
    }

    public static synchronized void register(Storage storage) {
        // Duplicate registration does nothing; the check and add run under the class lock, so two
        // callers cannot both add the same storage.
        if (!sStorageList.contains(storage)) {
            sStorageList.add(storage);
            // The discard storage itself is not passed to onRegister.
            if (storage != discardStorageClear.storage) {
                discardStorageClear.onRegister(storage);
            }
        }
    }

    public static long getCacheSizeInBytes() {
        long sizeInBytes = 0;
        for (Storage storage : sStorageList) {
            sizeInBytes += storage.getCacheSizeInBytes();
        }
        return sizeInBytes;
    }

    public static long getClearableCacheSizeInBytes() {
        long sizeInBytes = 0;
        for (Storage storage : sStorageList) {
            if (storage.isClearable()) {
                sizeInBytes += storage.getCacheSizeInBytes();
            }
        }
        return sizeInBytes;
    }

    public static void clear() {
        for (Storage storage : sStorageList) {
            storage.clear();
        }
    }

    /**
     * 检查所有Storage的空间占用是否超过指定的限额，如果超过限额，会根据策略自动清理。
     * 提供这个方法是为了在后台异步线程中主动触发容量检查和清理。
     */
    public static void checkLimit() {
        for (Storage storage : sStorageList) {
            storage.checkLimit();
        }
    }

    public static void clearDiscard() {
        try {
            discardStorageClear.clear();
        } catch (IOException e) {
            // The checked IOException is rethrown unchecked; StorageComponent catches it.
            throw new RuntimeException(e);
        }
    }

    static File makeSureDirExists(File dir) {
        // Runs when the path is missing or is not a directory; mkdir is tried before mkdirs, and
        // on failure the same File is still returned after a warning.
        if (!dir.exists() || !dir.isDirectory()) {
            if (dir.mkdir()) {
                return dir;
            }
            if (dir.mkdirs()) {
                return dir;
            }
            Log.w(TAG, "makeSureDirExists: mkdir failed, dir = " + dir);
        }
        return dir;
    }

    static long now() {
        return System.currentTimeMillis();
    }
}
