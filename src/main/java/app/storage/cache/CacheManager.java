/*
 * Keeps a process-wide, lock-guarded list of disk caches. register adds each cache once and, when
 * external storage is writable, also hands it to the shared discard clearer; runCleanup trims a
 * snapshot of the list and clearStorage deletes what that clearer finds expired.
 */
package app.storage.cache;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import app.functional.Clock;

import com.quavatro.cyvozo.storage.DiscardStorageClear;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CacheManager {
    public static final List<DiskCache> listeners = new LinkedList();
    /**
     * Uses a 120-day limit; its own cache is registered first by the static block.
     */
    public static final DiscardStorageClear storageClear = new DiscardStorageClear(120, TimeUnit.DAYS);

    static {
        register(storageClear.diskCache);
        System.currentTimeMillis();
    }

    @WorkerThread
    public static void clearStorage() {
        try {
            storageClear.clearExpired();
        } catch (IOException e) {
            // IO failures become unchecked, so a calling task ends faulted.
            throw new RuntimeException(e);
        }
    }

    public static File ensureDir(@NonNull File file) {
        if (file.exists() && file.isDirectory()) {
            return file;
        }
        if (file.mkdir()) {
            return file;
        }
        // Reached when mkdir fails, for example because parents are missing; the file is returned
        // even if this also fails, so callers cannot assume it exists.
        if (file.mkdirs()) {
            return file;
        }
        String str = "makeSureDirExists: mkdir failed, dir = " + file;
        return file;
    }

    @WorkerThread
    public static void runCleanup() {
        List<DiskCache> snapshot;
        synchronized (listeners) {
            // Copying under the lock lets the disk work in trim run without holding it.
            snapshot = new ArrayList<>(listeners);
        }
        for (DiskCache diskCache : snapshot) {
            diskCache.trim();
        }
    }

    public static long now() {
        return Clock.getInstance().now();
    }

    public static void register(@NonNull DiskCache diskCache) {
        List<DiskCache> list = listeners;
        synchronized (list) {
            if (list.contains(diskCache)) {
                return;
            }
            list.add(diskCache);
        }
        DiscardStorageClear discardStorageClear = storageClear;
        if (diskCache == discardStorageClear.diskCache || !DiskCache.isExternalStorageWritable()) {
            return;
        }
        discardStorageClear.addDiskCache(diskCache);
    }
}
