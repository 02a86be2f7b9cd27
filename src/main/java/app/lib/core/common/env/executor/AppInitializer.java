package app.lib.core.common.env.executor;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The app's shared executors.
 */
public class AppInitializer {

    /**
     * For work off the main thread; the pool is made on first use.
     */
    public static final ExecutorHolder backgroundExecutor = new ExecutorHolder();

    public static class ExecutorHolder {
        private Executor executor;

        public synchronized Executor get() {
            if (executor == null) {
                executor = Executors.newCachedThreadPool();
            }
            return executor;
        }
    }
}
