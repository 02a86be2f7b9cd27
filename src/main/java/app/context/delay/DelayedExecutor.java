/*
 * Posts tasks to a Handler bound to the main looper; execute and post both queue a task behind
 * what is already waiting, and the two delayed forms behave alike.
 */
package app.context.delay;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks on the main thread, now or after a delay.
 */
public final class DelayedExecutor {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private DelayedExecutor() {
    }

    public static void execute(Runnable task) {
        MAIN.post(task);
    }

    public static void post(Runnable task) {
        MAIN.post(task);
    }

    public static void post(Runnable task, long delayMillis) {
        MAIN.postDelayed(task, delayMillis);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        MAIN.postDelayed(task, delayMillis);
    }

    /**
     * Removes only the queued, not yet run posts of this same Runnable instance.
     */
    public static void removeCallbacks(Runnable task) {
        MAIN.removeCallbacks(task);
    }
}
