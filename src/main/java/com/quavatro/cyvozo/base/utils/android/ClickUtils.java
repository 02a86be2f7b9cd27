package com.quavatro.cyvozo.base.utils.android;

import android.os.SystemClock;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Guards against repeated taps: a click on a view (or other key) within the interval after its last accepted
 * click is a fast click.
 */
public final class ClickUtils {

    private static final long DEFAULT_INTERVAL = 500L;

    private static final Map<Object, Long> lastClickTimes = new WeakHashMap<>();

    private ClickUtils() {
    }

    /**
     * True when v was clicked less than interval ms ago. Otherwise the click is recorded and
     * false is returned.
     */
    public static synchronized boolean isFastClick(long interval, Object v) {
        long now = SystemClock.elapsedRealtime();
        Long last = lastClickTimes.get(v);
        if (last != null && now - last < interval) {
            return true;
        }
        lastClickTimes.put(v, now);
        return false;
    }

    public static boolean isFastClick(View v) {
        return isFastClick(DEFAULT_INTERVAL, v);
    }

    public static boolean isFastDoubleClick(Object v) {
        return isFastClick(DEFAULT_INTERVAL, v);
    }

    public static boolean isDoubleClick(View v) {
        return isFastClick(v);
    }

    public static boolean isRapidClick(long interval, View v) {
        return isFastClick(interval, v);
    }

    public static boolean isRepeatClick(View v) {
        return isFastClick(v);
    }

    public static boolean shouldIgnoreClick(View v) {
        return isFastClick(v);
    }

    public static boolean canClick(View v) {
        return !isFastClick(v);
    }

    public static boolean isCommonClick(View v) {
        return !isFastClick(v);
    }

    public static boolean isValidClick(View v) {
        return !isFastClick(v);
    }
}
