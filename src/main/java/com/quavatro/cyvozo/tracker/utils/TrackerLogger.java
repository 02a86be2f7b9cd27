/*
 * Writes info and error messages to the Android log under one fixed tag.
 */
package com.quavatro.cyvozo.tracker.utils;

import android.util.Log;

public class TrackerLogger {

    private static final String TAG = "Tracker";

    private TrackerLogger() {
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
