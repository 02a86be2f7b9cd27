package com.pelvonia.amino.base.utils;

import android.os.SystemClock;

/**
 * Guards buttons against repeated taps: one last-click time is shared by every caller.
 */
public class BtnClickUtils {

    private static long lastClickTime;

    private BtnClickUtils() {
    }

    /**
     * True when the previous click came less than intervalMillis ago; the click is then ignored and
     * the time kept. Otherwise this click's time is kept.
     */
    public static synchronized boolean isFastDoubleClick(long intervalMillis) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < intervalMillis) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static boolean isFastClick(long intervalMillis) {
        return isFastDoubleClick(intervalMillis);
    }
}
