package com.pelvonia.amino.util;

import android.os.SystemClock;

/**
 * Measures the time since it was started, for timing the start-up steps.
 */
public class Stopwatch {

    private final long startMillis;

    private Stopwatch() {
        startMillis = SystemClock.elapsedRealtime();
    }

    public static Stopwatch createStarted() {
        return new Stopwatch();
    }

    public long elapsedMillis() {
        return SystemClock.elapsedRealtime() - startMillis;
    }
}
