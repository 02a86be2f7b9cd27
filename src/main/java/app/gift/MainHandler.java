/*
 * Holds one Handler bound to the main looper, created at class load, for posting runnables to the
 * UI thread.
 */
package app.gift;

import android.os.Handler;
import android.os.Looper;

@Deprecated
public final class MainHandler {
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Handler getHandler() {
        return mainHandler;
    }

    public static boolean post(Runnable runnable) {
        return mainHandler != null && mainHandler.post(runnable);
    }
}
