// Stand-in for the media SDK's (meelivevideo) log: writes to the Android log.
package com.quavatro.meelivevideo;

public class Log {

    public static void e(String tag, String message) {
        android.util.Log.e(tag, String.valueOf(message));
    }

    public static void i(String tag, String message) {
        android.util.Log.i(tag, String.valueOf(message));
    }
}
