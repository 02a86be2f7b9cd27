// Stand-in for the media SDK's (meelivevideo) toolkit: keeps the application context, the KRNS
// environment and the log listener; SDK log lines go to that listener.
package com.quavatro.meelivevideo.utilities;

import android.content.Context;

public class SDKToolkit {

    public interface LogListener {
        void onSDKLog(String message);
    }

    private static Context appContext;
    private static int krnsEnv;
    private static LogListener logListener;

    public static void setApplicationContext(Context context) {
        appContext = context == null ? null : context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return appContext;
    }

    public static void setKrnsEnv(int env) {
        krnsEnv = env;
    }

    public static void setLogListener(LogListener listener) {
        logListener = listener;
    }

    public static String Version() {
        return "standin";
    }

    public static void log(String message) {
        LogListener listener = logListener;
        if (listener != null) {
            listener.onSDKLog(message);
        }
    }
}
