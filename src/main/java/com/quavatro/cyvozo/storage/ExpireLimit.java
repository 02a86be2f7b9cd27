/*
 * Limit that deletes top-level entries of a directory once their modification time is at least the
 * configured duration old.
 */
package com.quavatro.cyvozo.storage;

import com.quavatro.cyvozo.base.utils.io.Files;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class ExpireLimit implements Limit {
    private final long expire;

    public ExpireLimit(int duration, TimeUnit timeUnit) {
        expire = timeUnit.toMillis(duration);
    }

    @Override
    public void clear(File baseDir) {
        File[] files = baseDir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // With 7 days, a file modified exactly 7 days ago already qualifies because the test
            // is >=.
            if (System.currentTimeMillis() - file.lastModified() >= expire) {
                Files.clean(file);
                ClearStrategy.delete(file);
            }
        }
    }

    @Override
    public boolean isOverLimit(File baseDir) {
        // Always over limit, so clear runs on every check.
        return true;
    }
}
