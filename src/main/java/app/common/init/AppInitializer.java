/*
 * Lazily builds one cached thread pool on the first get of executorSupplier, and returns that same
 * executor on every later get.
 */
package app.common.init;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Supplier;

/**
 * Hands out the app's shared background executor, made on first use.
 */
public final class AppInitializer {

    private static ExecutorService executor;

    public static final Supplier<ExecutorService> executorSupplier = () -> {
        // Check and creation share the class lock, so two threads can't build two pools.
        synchronized (AppInitializer.class) {
            if (executor == null) {
                executor = Executors.newCachedThreadPool();
            }
            return executor;
        }
    };

    private AppInitializer() {
    }
}
