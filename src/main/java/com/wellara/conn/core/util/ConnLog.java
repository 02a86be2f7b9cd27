/*
 * Resolves a log target on every static call and forwards the message to it. A missing or not yet
 * configured delegate falls back to Android's Log. Because the lookup is repeated each time, a
 * delegate configured later takes effect at once.
 */
package com.wellara.conn.core.util;

import android.util.Log;

import com.wellara.conn.ConnectionManager;

/**
 * Logging of the long connection. The static calls go to the configured delegate
 * (ConnectionConfiguration.logDelegate), or to log2Console before the connection is configured.
 */
public interface ConnLog {

    void e_(String tag, String msg, Throwable throwable);

    void w_(String tag, String msg);

    void i_(String tag, String msg);

    void d_(String tag, String msg);

    ConnLog log2Console = new ConnLog() {
        @Override
        public void e_(String tag, String msg, Throwable throwable) {
            Log.e(tag, msg, throwable);
        }

        @Override
        public void w_(String tag, String msg) {
            Log.w(tag, msg);
        }

        @Override
        public void i_(String tag, String msg) {
            Log.i(tag, msg);
        }

        @Override
        public void d_(String tag, String msg) {
            Log.d(tag, msg);
        }
    };

    static ConnLog delegate() {
        try {
            // A null delegate also falls back to the console.
            ConnLog log = ConnectionManager.getLogDelegate();
            return log == null ? log2Console : log;
        } catch (IllegalStateException notConfigured) {
            return log2Console;
        }
    }

    static void e(String tag, String msg, Throwable throwable) {
        delegate().e_(tag, msg, throwable);
    }

    static void e(String tag, String msg) {
        // Without a throwable the delegate receives null.
        delegate().e_(tag, msg, null);
    }

    static void w(String tag, String msg) {
        delegate().w_(tag, msg);
    }

    static void i(String tag, String msg) {
        delegate().i_(tag, msg);
    }

    static void d(String tag, String msg) {
        delegate().d_(tag, msg);
    }
}
