/*
 * Limit that caps a directory's total length and, when it is exceeded, has its ClearStrategy
 * delete the excess.
 */
package com.quavatro.cyvozo.storage;

import com.quavatro.cyvozo.base.utils.io.Files;

import java.io.File;

public class SizeLimit implements Limit {

    private final long maxSizeInBytes;
    private final ClearStrategy clearStrategy;

    SizeLimit(long maxSizeInBytes, ClearStrategy clearStrategy) {
        this.maxSizeInBytes = maxSizeInBytes;
        this.clearStrategy = clearStrategy;
    }

    @Override
    public boolean isOverLimit(File baseDir) {
        return Files.getFileLength(baseDir) > maxSizeInBytes;
    }

    @Override
    public void clear(File baseDir) {
        long cacheSize = Files.getFileLength(baseDir);

        // 60 MB used under a 50 MB cap asks the strategy to free 10 MB; at or under the cap
        // nothing is deleted.
        long clearSizeInBytes = cacheSize - maxSizeInBytes;
        if (clearSizeInBytes > 0) {
            clearStrategy.clear(baseDir, clearSizeInBytes);
        }
    }
}
