/*
 * Static logging facade over IKLog. Each call adds a level prefix such as [D], passes the message
 * through getEncryptedString, and writes it under the given tag or TAG. Every call bumps a shared
 * counter, and each 100th call flushes LogXLogAdapter; e(String, Object...) also flushes at once.
 * Verbose calls reach IKLog only in debug builds, and they are written with IKLog.w. initTracker
 * chooses the level from the debug flag and initializes the adapter.
 */
package com.pelvonia.amino.base.utils.log;

import com.pelvonia.amino.base.utils.GlobalContext;
import com.pelvonia.amino.base.utils.log.Adapter.LogXLogAdapter;
import com.quavatro.cyvozo.logger.IKLog;

public class Logger {

    public static final String TAG = "StarStar";

    public static final int LEVEL_DISABLE_LOG = 0;

    /**
     * Levels are nested bitmasks (ERROR 1000, WARN 1100, INFO 1110, DEBUG 1111), so each level
     * contains every level below it, which _isShowable relies on.
     */
    private static final int LEVEL_ERROR = 0x08;
    private static final int LEVEL_WARN = 0x0C;
    private static final int LEVEL_INFO = 0x0E;
    private static final int LEVEL_DEBUG = 0x0F;

    /**
     * Volatile so that a level set by setLevel on one thread is seen by readers on other threads.
     */
    private static volatile int sLevel = LEVEL_DEBUG;
    private static int LOG_COUNT = 0;
    private static int LOG_FLUSH_LIMIT = 100;

    public static void initTracker() {

        setLevel(GlobalContext.isDebug() ? LEVEL_DEBUG : LEVEL_ERROR);

        LogXLogAdapter.init(TAG, GlobalContext.getAppContext());
    }


    public static void setLevel(int level) {
        sLevel = level;
    }

    public static void v(String fmt, Object... args) {
        trackLogCount();
        if (GlobalContext.isDebug()) {
            // String.format accepts full Java specifiers such as %d and throws on a malformed one,
            // while the logcat copy uses format, which replaces only %s.
            IKLog.w(TAG, getEncryptedString("[V] " + String.format(fmt, args)));
            showLongLogInLogcat(TAG, "[V] " + format(fmt, args));
        }
    }

    /**
     * With two String arguments, Java picks this overload over the varargs one, so v("a", "b")
     * treats "a" as the tag rather than as a format.
     */
    public static void v(String tag, String msg) {
        trackLogCount();
        if (GlobalContext.isDebug()) {
            IKLog.w(tag, getEncryptedString("[V] " + msg));
            showLongLogInLogcat(tag, "[V] " + msg);
        }
    }

    public static void v(Throwable th, String fmt, Object... args) {
        trackLogCount();
        if (GlobalContext.isDebug()) {
            IKLog.w(TAG, getEncryptedString("[V] " + format(fmt, args)), th);
            showLongLogInLogcat(TAG, "[V] " + format(fmt, args));
        }
    }

    public static void d(String msg) {
        trackLogCount();
        IKLog.d(TAG, getEncryptedString("[D] " + msg));
        showLongLogInLogcat(TAG, "[D] " + msg);
    }

    public static void d(String fmt, Object... args) {
        trackLogCount();
        IKLog.d(TAG, getEncryptedString("[D] " + String.format(fmt, args)));
        showLongLogInLogcat(TAG, "[D] " + format(fmt, args));
    }

    /**
     * Logs at debug level.
     */
    public static void log(String fmt, Object... args) {
        d(fmt, args);
    }

    public static void d(String tag, String msg) {
        trackLogCount();
        IKLog.d(tag, getEncryptedString("[D] " + msg));
        showLongLogInLogcat(tag, "[D] " + msg);
    }

    public static void d(Throwable th, String fmt, Object... args) {
        trackLogCount();
        IKLog.d(TAG, getEncryptedString("[D] " + format(fmt, args)), th);
        showLongLogInLogcat(TAG, "[D] " + format(fmt, args));
    }

    public static void i(String tag, String msg) {
        trackLogCount();
        IKLog.i(tag, getEncryptedString("[I] " + msg));
        showLongLogInLogcat(tag, "[I] " + msg);
    }

    public static void i(String fmt, Object... args) {
        trackLogCount();
        IKLog.i(TAG, getEncryptedString("[I] " + format(fmt, args)));
        showLongLogInLogcat(TAG, "[I] " + format(fmt, args));
    }

    public static void i(Throwable th, String fmt, Object... args) {
        trackLogCount();
        IKLog.i(TAG, getEncryptedString("[I] " + format(fmt, args)), th);
        showLongLogInLogcat(TAG, "[I] " + format(fmt, args));
    }

     public static void w(String tag, String msg) {
        trackLogCount();
        IKLog.w(tag, getEncryptedString("[W] " + msg));
        showLongLogInLogcat(tag, "[W] " + msg);
    }

    public static void w(String fmt, Object... args) {
        trackLogCount();
        IKLog.w(TAG, getEncryptedString("[W] " + format(fmt, args)));
        showLongLogInLogcat(TAG, "[W] " + format(fmt, args));
    }

    public static void w(Throwable th, String fmt, Object... args) {
        trackLogCount();
        IKLog.w(TAG, getEncryptedString("[W] " + format(fmt, args)), th);
        showLongLogInLogcat(TAG, "[W] " + format(fmt, args));
    }


    public static void e(String tag, String msg) {
        trackLogCount();

        IKLog.e(tag, getEncryptedString("[E] " + msg));
        showLongLogInLogcat(tag, "[E] " + msg);
    }

    public static void e(String fmt, Object... args) {
        trackLogCount();
        IKLog.e(TAG, getEncryptedString("[E] " + format(fmt, args)));
        // Flushes immediately, so an error does not wait for trackLogCount's 100-call flush.
        LogXLogAdapter.flush();
        showLongLogInLogcat(TAG, "[E] " + fmt);
    }

    public static void e(Throwable th, String fmt, Object... args) {
        trackLogCount();
        IKLog.e(TAG, getEncryptedString("[E] " + format(fmt, args)), th);
        showLongLogInLogcat(TAG, "[E] " + fmt);
    }

    /**
     * Returns its input unchanged; every message passes through here before IKLog.
     */
    private static String getEncryptedString(String str) {

        return str;
    }


    private static void showLongLogInLogcat(final String TAG, String msg) {
    }

    /**
     * Shows curLevel only in debug builds, and only when all of its bits are set in sLevel. For
     * example, with sLevel WARN (0x0C), ERROR 0x08 masks to 0x08 and is shown, while INFO 0x0E
     * masks to 0x0C and is hidden. LEVEL_DISABLE_LOG (0) hides every nonzero level.
     */
    private static boolean _isShowable(int curLevel) {
        int level = sLevel;

        if (GlobalContext.isDebug()) {
            return (level & curLevel) == curLevel;
        }

        return false;
    }

    /**
     * Substitutes args into %s placeholders in order and ignores other specifiers; leftover args
     * go in brackets. For example, format("a=%s b=%s", 1) gives "a=1 b=%s", and format("x", 1, 2)
     * gives "x [1, 2]".
     */
    public static String format(String template, Object... args) {
        template = String.valueOf(template); // null -> "null"

        // start substituting the arguments into the '%s' placeholders
        StringBuilder builder = new StringBuilder(template.length() + 16 * args.length);
        int templateStart = 0;
        int i = 0;
        while (i < args.length) {
            int placeholderStart = template.indexOf("%s", templateStart);
            if (placeholderStart == -1) {
                break;
            }
            builder.append(template, templateStart, placeholderStart);
            builder.append(args[i++]);
            // Skips the two-character placeholder so the next search starts after it.
            templateStart = placeholderStart + 2;
        }
        builder.append(template, templateStart, template.length());

        // if we run out of placeholders, append the extra args in square braces
        if (i < args.length) {
            builder.append(" [");
            builder.append(args[i++]);
            while (i < args.length) {
                builder.append(", ");
                builder.append(args[i++]);
            }
            builder.append(']');
        }

        return builder.toString();
    }

    /**
     * Counts every logging call whatever its level, including verbose calls in release builds. On
     * reaching 100 it flushes and resets, so flushes happen at calls 100, 200, and so on.
     */
    private static void trackLogCount() {
        LOG_COUNT++;
        if (LOG_COUNT >= LOG_FLUSH_LIMIT) {
            LogXLogAdapter.flush();
            LOG_COUNT = 0;
        }
    }

}
