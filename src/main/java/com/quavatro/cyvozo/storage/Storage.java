/*
 * One named storage directory built by Builder: a supplier gives the base location, and a child
 * directory named after the storage is created on the first getRootDir. newFile resolves names in
 * that root and can move a same-named file over from an older directory on first use. checkLimit
 * runs a CompositeLimit of the configured limits against the root, clear empties it only when the
 * storage is clearable, and the size report is the root's total length.
 */
package com.quavatro.cyvozo.storage;

import android.os.Environment;

import com.pelvonia.amino.base.utils.log.Logger;
import com.pelvonia.amino.util.AminoConfig;
import com.quavatro.cyvozo.Contract;
import com.quavatro.cyvozo.base.utils.GlobalContext;
import com.pelvonia.amino.base.utils.guava.Supplier;
import com.quavatro.cyvozo.base.utils.io.Files;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 线程安全的。
 */
public class Storage {
    /**
     * Base under the app's files directory; the subfolder name depends on AminoConfig.isTest().
     */
    public static final Supplier<File> INTERNAL = new Supplier<File>() {
        @Override
        public File get() {
            return new File(GlobalContext.getAppContext().getFilesDir(), getBaseDir());
        }
    };

    public static final Supplier<File> INTERNAL_CACHE = new Supplier<File>() {
        @Override
        public File get() {
            return new File(GlobalContext.getAppContext().getCacheDir(), getBaseDir());
        }
    };

    private static String getBaseDir() {
        return AminoConfig.isTest() ? "StarStarTest" : "StarStar";
    }

    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * volatile with the synchronized getter makes the cached root visible to every thread once it
     * is set.
     */
    private volatile File rootDir;
    final Supplier<File> location;
    private final File migrateFrom;
    private final String name;
    private final boolean clearable;
    private final Limit limit;

    private Storage(Builder builder) {
        this.location = builder.location;
        this.name = builder.name;
        this.clearable = builder.clearable;
        this.limit = new Limit.CompositeLimit(builder.limits);
        this.migrateFrom = builder.migrateFrom;
    }

    public synchronized File getRootDir() {
        if (rootDir == null) {
            // Both the location and the named child are created if missing; the path is cached
            // even if creation failed, so it is not retried.
            rootDir = InkeStorageManager.makeSureDirExists(new File(InkeStorageManager.makeSureDirExists(location.get()), name));
        }
        return rootDir;
    }

    public File newFile(String name) {
        File file = new File(getRootDir(), name);
        if (file.exists()) {
            return file;
        }
        // Migration runs per name on demand: an old file is renamed into the root only when it
        // exists and the new file does not.
        if (migrateFrom != null) {
            File oldFile = new File(migrateFrom, name);
            if (oldFile.exists() && !file.exists()) {
                if (!oldFile.renameTo(file)) {
                    Logger.w("rename失败, from:" + oldFile + ", to: " + file);
                    // After a failed rename the caller gets the old file, which still exists.
                    return oldFile;
                }
            }
        }
        return file;
    }

    public void checkLimit() {
        File rootDir = getRootDir();
        if (limit.isOverLimit(rootDir)) {
            limit.clear(rootDir);
        }
    }

    public boolean isClearable() {
        return clearable;
    }

    public void clear() {
        if (!clearable) {
            return;
        }
        Files.clean(getRootDir());
    }

    public long getCacheSizeInBytes() {
        return Files.getFileLength(getRootDir());
    }

    public static Builder newBuilder(String name) {
        return new Builder(name);
    }

    public static class Builder {
        private final String name;
        /**
         * Defaults: internal files location, clearable, no limits.
         */
        private volatile Supplier<File> location = INTERNAL;
        private File migrateFrom;
        private boolean clearable = true;
        private final List<Limit> limits = new ArrayList<Limit>();

        public Builder(String name) {
            this.name = name;
        }

        public Builder locateOn(Supplier<File> location) {
            this.location = location;
            return this;
        }

        /**
         * 第一次使用时，如果新位置没有文件，可以把旧位置的迁移到新位置。
         * 新位置定为该Storage对应的位置为。
         */
        public Builder migrateFrom(File oldLocation) {
            Contract.require(oldLocation.exists());
            Contract.require(oldLocation.isDirectory());
            this.migrateFrom = oldLocation;
            return this;
        }

        public Builder clearable(boolean clearable) {
            this.clearable = clearable;
            return this;
        }

        /**
         * 默认无大小限制
         */
        public Builder addSizeLimit(int sizeInMb, ClearStrategy clearStrategy) {
            // The product is computed in int before widening, e.g. 100 gives 104857600 bytes,
            // while 2048 wraps to -2147483648.
            limits.add(new SizeLimit(sizeInMb * 1024 * 1024, clearStrategy));
            return this;
        }

        public Builder addExpireLimit(int nDays) {
            // Days go through ExpireLimit's TimeUnit conversion, e.g. 7 becomes 604800000 ms.
            limits.add(new ExpireLimit(nDays, TimeUnit.DAYS));
            return this;
        }

        /**
         * 可以定制复杂的限制策略时使用。
         */
        public Builder addLimit(Limit limit) {
            limits.add(limit);
            return this;
        }

        public Storage build() {
            // build does not call InkeStorageManager.register; registration is a separate call.
            return new Storage(this);
        }
    }
}
