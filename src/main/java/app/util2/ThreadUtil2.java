/*
 * Runs tasks in the background through one shared instance. execute uses the executor taken lazily
 * from AppInitializer.executorSupplier, and when none can be had it starts a new named thread for
 * each task.
 */
package app.util2;

import androidx.annotation.NonNull;

import app.common.init.AppInitializer;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;

public final class ThreadUtil2 {
    public static final ThreadUtil2 instance = new ThreadUtil2();
    public ExecutorService executor;
    public NamedThreadFactory threadFactory = new NamedThreadFactory();

    public static final class NamedThreadFactory implements ThreadFactory {
        public NamedThreadFactory() {
        }

        @Override
        public Thread newThread(@NonNull Runnable r) {
            Thread t = new Thread(r);
            // Names carry the creation time in milliseconds, so threads made in the same
            // millisecond share a name.
            t.setName("ThreadUtil2-" + System.currentTimeMillis());
            return t;
        }
    }

    public void execute(Runnable runnable) {
        ExecutorService e = getExecutor();
        if (e != null) {
            e.execute(runnable);
            return;
        }
        this.threadFactory.newThread(runnable).start();
    }

    /**
     * Asks the supplier only while the field is null. If get() throws, the error is printed and
     * null is returned, and the next call tries again.
     */
    public final ExecutorService getExecutor() {
        if (this.executor == null) {
            try {
                this.executor = AppInitializer.executorSupplier.get();
            } catch (Exception e) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("create thread service error:");
                stringBuilder.append(e.getMessage());
                String message = stringBuilder.toString();
                e.printStackTrace();
            }
        }
        return this.executor;
    }
}
