package com.quavatro.cyvozo.autotrack.utils;

import android.util.Log;

import com.quavatro.cyvozo.autotrack.AutoTrackConstants;

/**
 * Log of the auto tracker; debug lines only while the config's debuggable switch is on.
 */
public class AutoTrackLogger {

    private static final String TAG = "AutoTrack";

    private AutoTrackLogger() {
    }

    public static void d(String msg) {
        if (AutoTrackConstants.isDebug) {
            Log.d(TAG, msg);
        }
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
