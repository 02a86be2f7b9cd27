/*
 * Contract for per-directory storage limits, plus CompositeLimit, which combines several limits
 * into one.
 */
package com.quavatro.cyvozo.storage;

import java.io.File;
import java.util.Collections;
import java.util.List;

public interface Limit {
    boolean isOverLimit(File baseDir);

    /**
     * 让文件清理达到{@link #isOverLimit(File)}方法返回false的水平。
     */
    void clear(File baseDir);

    static class CompositeLimit implements Limit {
        private final List<Limit> limits;

        CompositeLimit(List<Limit> limits) {
            // A read-only view over the given list, so the list passed in can still grow
            // afterwards.
            this.limits = Collections.unmodifiableList(limits);
        }

        @Override
        public boolean isOverLimit(File baseDir) {
            for (Limit limit : limits) {
                if (limit.isOverLimit(baseDir)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public void clear(File baseDir) {
            for (Limit limit : limits) {
                // Each limit is re-checked just before its own clear, so an earlier limit's
                // cleanup can let a later one skip; an empty list is never over limit.
                if (limit.isOverLimit(baseDir)) {
                    limit.clear(baseDir);
                }
            }
        }
    }
}
