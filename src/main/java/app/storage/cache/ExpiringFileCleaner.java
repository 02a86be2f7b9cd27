/*
 * Removes each direct child of a folder whose modification time is at least a fixed age old, and
 * accepts every folder.
 */
package app.storage.cache;

import androidx.annotation.NonNull;

import app.util2.FileUtil;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class ExpiringFileCleaner implements FileCleaner {
    public final long maxAgeMillis;

    public ExpiringFileCleaner(int amount, TimeUnit timeUnit) {
        this.maxAgeMillis = timeUnit.toMillis(amount);
    }

    @Override
    public boolean accepts(@NonNull File file) {
        return true;
    }

    @Override
    public void clean(@NonNull File file) {
        File[] listFiles = file.listFiles();
        if (listFiles == null) {
            return;
        }
        for (File file2 : listFiles) {
            // With a 120-day limit an entry exactly 120 days old is removed; folders are emptied
            // first so the delete can succeed.
            if (System.currentTimeMillis() - file2.lastModified() >= this.maxAgeMillis) {
                FileUtil.deleteContents(file2);
                FileUtils.deleteFile(file2);
            }
        }
    }
}
