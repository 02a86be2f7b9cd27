// Stand-in for serenegiant libcommon's UIThreadHelper (not served): runs work on the main thread.
package com.serenegiant.utils;

import android.os.Handler;
import android.os.Looper;

public class UIThreadHelper {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void runOnUiThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) task.run();
        else handler.post(task);
    }

    public static void runOnUiThread(Runnable task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }
}
