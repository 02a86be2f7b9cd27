/*
 * Models one named cache folder configured by Builder. getDir builds the base directory from a
 * supplier, creates it and the named subfolder, and keeps the result for later calls; trim runs
 * the combined cleaners on it and getFile resolves names inside it. The static suppliers root the
 * base in the app's files or cache directory under a name chosen by the test-environment check.
 */
package app.storage.cache;

import android.os.Environment;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.quavatro.cyvozo.base.utils.permission.InkePermission;
import com.quavatro.cyvozo.logger.IKLog;

import app.base.AppContext;
import com.pelvonia.amino.base.utils.guava.Supplier;
import app.startup.ChannelManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DiskCache {
    public static final Supplier<File> FILES_DIR_SUPPLIER = new Supplier<File>() {
        @Override
        public File get() {
            return new File(AppContext.getContext().getFilesDir(), DiskCache.resolveName());
        }
    };
    public static final Supplier<File> CACHE_DIR_SUPPLIER = new Supplier<File>() {
        @Override
        public File get() {
            return new File(AppContext.getContext().getCacheDir(), DiskCache.resolveName());
        }
    };

    @NonNull
    public final FileCleaner cleaner;

    @NonNull
    public final Supplier<File> dirSupplier;
    public final boolean enabled;

    @Nullable
    public final File externalDir;

    @NonNull
    public final String name;
    /**
     * Written only inside synchronized getDir; volatile makes the stored value visible across
     * threads.
     */
    public volatile File cachedDir;

    public DiskCache(Builder builder) {
        this.dirSupplier = builder.dirSupplier;
        this.name = builder.name;
        this.enabled = builder.enabled;
        // All builder cleaners are wrapped into one composite, so trim makes a single accepts and
        // clean call.
        this.cleaner = new FileCleaner.CompositeFileCleaner(builder.cleaners);
        this.externalDir = builder.externalDir;
    }

    public static String resolveName() {
        return !ChannelManager.isTestEnvironment() ? "Inke" : "Inke.Test";
    }

    public static boolean isExternalStorageWritable() {
        // True only when the external storage state is "mounted" and the write permission is
        // granted.
        return "mounted".equals(Environment.getExternalStorageState()) && InkePermission.hasPermission("android.permission.WRITE_EXTERNAL_STORAGE");
    }

    public static Builder newBuilder(String str) {
        return new Builder(str);
    }

    @WorkerThread
    public void trim() {
        File dir = getDir();
        // Expiration cleaners accept any folder, while a builder with no cleaners yields a
        // composite that accepts nothing, so trim then does nothing.
        if (this.cleaner.accepts(dir)) {
            this.cleaner.clean(dir);
        }
    }

    @NonNull
    public synchronized File getDir() {
        if (this.cachedDir == null) {
            File file = this.dirSupplier.get();
            // The base is ensured first so the named subfolder can be created under it; the path
            // is cached even if either creation failed.
            CacheManager.ensureDir(file);
            File file2 = new File(file, this.name);
            CacheManager.ensureDir(file2);
            this.cachedDir = file2;
        }
        return this.cachedDir;
    }

    public boolean getEnabled() {
        return this.enabled;
    }

    public File getFile(String str) {
        File file = new File(getDir(), str);
        if (file.exists()) {
            return file;
        }
        // Move a file left in the old location over; keep using the old one if the move fails.
        File file2 = this.externalDir;
        if (file2 != null) {
            File file3 = new File(file2, str);
            // The old copy is returned only when the rename fails; e.g. with externalDir/a.dat
            // present, a successful move returns getDir()/a.dat.
            if (file3.exists() && !file.exists() && !file3.renameTo(file)) {
                IKLog.w("rename失败, from:" + file3 + ", to: " + file);
                return file3;
            }
        }
        return file;
    }

    public static class Builder {
        public File externalDir;

        /**
         * Defaults to the files directory; setDirSupplier can switch to CACHE_DIR_SUPPLIER.
         */
        public volatile Supplier<File> dirSupplier = DiskCache.FILES_DIR_SUPPLIER;
        public boolean enabled = true;
        public final List<FileCleaner> cleaners = new ArrayList();
        public final String name;

        public Builder(String str) {
            this.name = str;
        }

        /**
         * Each call adds one more cleaner; addExpiration(7) removes entries modified 7 or more
         * days before a trim.
         */
        public Builder addExpiration(@IntRange(from = 1) int days) {
            this.cleaners.add(new ExpiringFileCleaner(days, TimeUnit.DAYS));
            return this;
        }

        @NonNull
        public DiskCache build() {
            return new DiskCache(this);
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder setDirSupplier(@NonNull Supplier<File> provider) {
            this.dirSupplier = provider;
            return this;
        }
    }
}
