package com.pelvonia.amino.util;

import android.os.Build;

import com.pelvonia.amino.base.utils.log.Logger;

/**
 * Logs an uncaught exception with the device it happened on, then hands it to the handler that was
 * installed before (which ends the process).
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final CrashHandler sInstance = new CrashHandler();

    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return sInstance;
    }

    /**
     * Installs this handler once; a second call does nothing.
     */
    public synchronized void init() {
        if (Thread.getDefaultUncaughtExceptionHandler() == this) {
            return;
        }
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            Logger.e(throwable, "crash on thread %s, %s %s, Android %s", thread.getName(),
                    Build.MANUFACTURER, Build.MODEL, Build.VERSION.RELEASE);
        } catch (Throwable ignored) {
            // the crash itself must still reach the default handler
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }
}
