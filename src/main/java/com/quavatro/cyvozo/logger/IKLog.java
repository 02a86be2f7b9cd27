/*
 * Routes each log call through one path: the listener's beforeLog, message building, logcat
 * output, an optional file line, then afterLog. init stores the config and listener in volatile
 * statics and, when a log path is set, prunes the folder and starts a single writer thread. Before
 * init, lines still reach logcat under the tag IKLog but none go to a file. File lines are queued
 * on that one thread, so they are appended in the order they were logged.
 */
package com.quavatro.cyvozo.logger;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.quavatro.cyvozo.logger.config.IKLogConfig;
import com.quavatro.cyvozo.logger.utils.IKLogFileUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.IllegalFormatException;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * App log: a message is a format and its arguments (String.format); a first argument that is no
 * format is taken as a tag. Lines go to logcat and, after init, to a daily file in the
 * configured log folder.
 */
public class IKLog {

    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARN = 3;
    public static final int LEVEL_ERROR = 4;

    /**
     * Indexed by level, so LEVEL_VERBOSE (0) prints V and LEVEL_ERROR (4) prints E.
     */
    private static final String LEVEL_NAMES = "VDIWE";

    private static volatile IKLogConfig sConfig;
    private static volatile LogListener sListener;
    private static ExecutorService sWriter;

    private IKLog() {
    }

    /**
     * config must not be null. If maxLogSize is above zero and the folder holds more bytes, the
     * whole folder is removed and then recreated empty. The writer thread is made once and kept
     * across later init calls.
     */
    public static synchronized void init(Context context, IKLogConfig config, LogListener listener) {
        sConfig = config;
        sListener = listener;
        if (!TextUtils.isEmpty(config.logPath)) {
            File dir = new File(config.logPath);
            if (config.maxLogSize > 0 && IKLogFileUtils.getFileSizes(dir) > config.maxLogSize) {
                IKLogFileUtils.removeFileOrDir(config.logPath);
            }
            dir.mkdirs();
            if (sWriter == null) {
                sWriter = Executors.newSingleThreadExecutor();
            }
        }
    }

    public static void d(String format, Object... args) {
        log(LEVEL_DEBUG, null, format, args);
    }

    public static void d(Throwable throwable, String format, Object... args) {
        log(LEVEL_DEBUG, throwable, format, args);
    }

    public static void i(String format, Object... args) {
        log(LEVEL_INFO, null, format, args);
    }

    public static void i(Throwable throwable, String format, Object... args) {
        log(LEVEL_INFO, throwable, format, args);
    }

    public static void w(String format, Object... args) {
        log(LEVEL_WARN, null, format, args);
    }

    public static void w(Throwable throwable, String format, Object... args) {
        log(LEVEL_WARN, throwable, format, args);
    }

    public static void e(String format, Object... args) {
        log(LEVEL_ERROR, null, format, args);
    }

    public static void e(Throwable throwable, String format, Object... args) {
        log(LEVEL_ERROR, throwable, format, args);
    }

    private static void log(int level, Throwable throwable, String format, Object... args) {
        IKLogConfig config = sConfig;
        LogListener listener = sListener;
        if (listener != null) {
            listener.beforeLog(level, format, args);
        }
        String tag = config != null ? config.bizName : "IKLog";
        String message = message(format, args);
        if (throwable != null) {
            message = message + '\n' + Log.getStackTraceString(throwable);
        }
        // Without a config every level goes to logcat. With one, a file line is written only at or
        // above logLevel: with the default LEVEL_DEBUG, an i call (2) is written and a verbose one
        // (0) is not.
        if (config == null || config.showLog) {
            Log.println(priority(level), tag, message);
        }
        if (config != null && level >= config.logLevel) {
            write(config, level, tag, message);
        }
        if (listener != null) {
            listener.afterLog(level, format, args);
        }
    }

    /**
     * "a=%s", x gives "a=x"; "Tag", "text" (no format sign in the first part) gives "Tag: text".
     */
    static String message(String format, Object... args) {
        // With no arguments the format is returned untouched, so "100%" stays as it is and a null
        // format becomes "null".
        if (args == null || args.length == 0) {
            return String.valueOf(format);
        }
        if (format != null && format.contains("%")) {
            try {
                // A format that doesn't fit its arguments, e.g. "%d" with a String, throws
                // IllegalFormatException and is joined below instead.
                return String.format(Locale.US, format, args);
            } catch (IllegalFormatException ignored) {
                // falls through to joining
            }
        }
        // Joining puts ": " after the first part and a space between arguments: "Tag", "a", "b"
        // gives "Tag: a b".
        StringBuilder builder = new StringBuilder(String.valueOf(format));
        for (int i = 0; i < args.length; i++) {
            builder.append(i == 0 ? ": " : " ").append(args[i]);
        }
        return builder.toString();
    }

    private static int priority(int level) {
        switch (level) {
            case LEVEL_VERBOSE:
                return Log.VERBOSE;
            case LEVEL_DEBUG:
                return Log.DEBUG;
            case LEVEL_INFO:
                return Log.INFO;
            case LEVEL_WARN:
                return Log.WARN;
            // Any level outside 0..3, including negative ones, logs at ERROR.
            default:
                return Log.ERROR;
        }
    }

    private static void write(final IKLogConfig config, int level, String tag, String message) {
        ExecutorService writer = sWriter;
        if (writer == null || TextUtils.isEmpty(config.logPath)) {
            return;
        }
        Date now = new Date();
        // One Date feeds both the daily file name and the line's time stamp; with the default
        // prefix a line goes to log_ followed by yyyyMMdd and .log. New formatters are made on
        // each call, so none is shared between threads.
        final String fileName = config.namePreFix + "_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(now) + ".log";
        final String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now)
                + ' ' + LEVEL_NAMES.charAt(Math.max(0, Math.min(level, LEVEL_ERROR))) + '/' + tag + ": " + message + '\n';
        writer.execute(new Runnable() {
            @Override
            public void run() {
                FileWriter fileWriter = null;
                try {
                    // Opened in append mode and closed after each line. An IOException is only
                    // reported to logcat, and that line is lost.
                    fileWriter = new FileWriter(new File(config.logPath, fileName), true);
                    fileWriter.write(line);
                } catch (IOException e) {
                    Log.w("IKLog", "write failed: " + e.getMessage());
                } finally {
                    if (fileWriter != null) {
                        try {
                            fileWriter.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
        });
    }

    /**
     * Called on the logging thread with the raw format and arguments, once before and once after
     * the line is emitted.
     */
    public interface LogListener {
        void beforeLog(int level, String str, Object... params);

        void afterLog(int level, String str, Object... params);
    }
}
