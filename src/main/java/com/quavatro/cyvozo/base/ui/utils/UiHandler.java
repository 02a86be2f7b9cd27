/*
 * Posts runnables to one static Handler on the main looper. postOnce and postOnceDelayed tag their
 * posts with a shared token and first remove any pending post of the same runnable carrying that
 * token, so only the newest such post stays queued. stopPost removes the runnable whatever its
 * token.
 */
package com.quavatro.cyvozo.base.ui.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public final class UiHandler {

    private static Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * Marks posts made through the postOnce methods. Posts from post and postDelayed carry no
     * token, so those methods leave them in place.
     */
    private static Object token = new Object();

    public static Handler getUiHandler() {
        return uiHandler;
    }

    public static boolean post(Runnable callback) {
        return uiHandler != null ? uiHandler.post(callback) : false;
    }

    public static boolean postDelayed(Runnable callback, long delayMillis) {
        return uiHandler != null ? uiHandler.postDelayed(callback, delayMillis) : false;
    }

    public static boolean postOnce(Runnable callback) {
        if (uiHandler == null) {
            return false;
        }

        uiHandler.removeCallbacks(callback, token);
        return uiHandler.postAtTime(callback, token, SystemClock.uptimeMillis());
    }

    public static boolean postOnceDelayed(Runnable callback, long delayMillis) {
        if (uiHandler == null) {
            return false;
        }
        uiHandler.removeCallbacks(callback, token);
        // The delay is counted on the uptime clock that postAtTime uses.
        return uiHandler.postAtTime(callback, token, SystemClock.uptimeMillis() + delayMillis);
    }

    public static void stopPost(Runnable r) {
        if (uiHandler == null) {
            return;
        }
        uiHandler.removeCallbacks(r);
    }
}
