/*
 * Wraps one static Handler bound to the main looper so any thread can post Runnables to the UI
 * thread. The plain post methods queue every call. postOnce and postOnceDelayed first remove
 * earlier copies of the same Runnable posted with the shared token, so only the latest stays
 * pending. The stopPost overloads cancel pending work by message code or by Runnable.
 */
package com.cyvozo.gift.util;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

@Deprecated
public final class GiftUIHandler {
    private static Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Marks posts from the postOnce methods. removeCallbacks(r, token) matches only those, leaving
     * copies sent through post or postDelayed alone.
     */
    private static Object token = new Object();

    private GiftUIHandler() {
    }

    public static Handler getUiHandler() {
        return uiHandler;
    }

    public static boolean post(Runnable r) {
        return uiHandler != null && uiHandler.post(r);
    }

    public static boolean postDelayed(Runnable r, long delayMillis) {
        return uiHandler != null && uiHandler.postDelayed(r, delayMillis);
    }

    public static boolean postOnce(Runnable r) {
        if (uiHandler == null) {
            return false;
        } else {
            uiHandler.removeCallbacks(r, token);
            return uiHandler.postAtTime(r, token, SystemClock.uptimeMillis());
        }
    }

    public static boolean postOnceDelayed(Runnable r, long delayMillis) {
        if (uiHandler == null) {
            return false;
        } else {
            uiHandler.removeCallbacks(r, token);
            // The delay is added to the uptime clock, which is the clock postAtTime schedules
            // against.
            return uiHandler.postAtTime(r, token, SystemClock.uptimeMillis() + delayMillis);
        }
    }

    public static void stopPost(int what) {
        if (uiHandler != null) {
            uiHandler.removeMessages(what);
        }
    }

    public static void stopPost(Runnable r) {
        if (uiHandler != null) {
            uiHandler.removeCallbacks(r);
        }
    }
}
