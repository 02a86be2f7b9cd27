/*
 * Defines a cleaning strategy as an accepts test plus a clean action on a folder, with a composite
 * that applies several strategies to one folder.
 */
package app.storage.cache;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import java.io.File;
import java.util.Collections;
import java.util.List;

public interface FileCleaner {
    @WorkerThread
    boolean accepts(@NonNull File file);

    @WorkerThread
    void clean(@NonNull File file);

    public static class CompositeFileCleaner implements FileCleaner {
        public final List<FileCleaner> cleaners;

        public CompositeFileCleaner(@NonNull List<FileCleaner> list) {
            this.cleaners = Collections.unmodifiableList(list);
        }

        @Override
        public boolean accepts(@NonNull File file) {
            // Any accepting member is enough; an empty list accepts nothing.
            for (FileCleaner fileCleaner : this.cleaners) {
                if (fileCleaner.accepts(file)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public void clean(@NonNull File file) {
            for (FileCleaner fileCleaner : this.cleaners) {
                // Each member is tested again, so only accepting ones clean, in list order.
                if (fileCleaner.accepts(file)) {
                    fileCleaner.clean(file);
                }
            }
        }
    }
}
