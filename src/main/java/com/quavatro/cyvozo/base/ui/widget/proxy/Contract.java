/*
 * Holds static checks in require, invariant and ensure form that throw AssertionError when the
 * expression is false, plus warnIf, which logs a warning. ENABLE_CONTRACT is set to false in the
 * static block, so each check returns without acting. The static block also reads whether the
 * application from InkeUi.getApplication is debuggable and caches that answer.
 */
package com.quavatro.cyvozo.base.ui.widget.proxy;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.quavatro.cyvozo.base.ui.InkeUi;

public class Contract {
    public static final boolean ENABLE_CONTRACT;
    /**
     * Null until an ApplicationInfo has been read; a Boolean so that the unknown state differs
     * from false.
     */
    private static Boolean mIsDebuggable;

    static {
        mIsDebuggable = null;
        isDebuggable(InkeUi.getApplication());
        ENABLE_CONTRACT = false;
    }

    private static boolean isDebuggable(Context appContext) {
        boolean result = false;
        // The cache is filled only when both the context and its ApplicationInfo are present;
        // otherwise it stays null, false is returned and a later call can try again.
        if (mIsDebuggable == null) {
            if (appContext != null) {
                ApplicationInfo info = appContext.getApplicationInfo();
                if (info != null) {
                    mIsDebuggable = (info.flags & 2) != 0;
                }
            }
        }
        if (mIsDebuggable != null) {
            result = mIsDebuggable.booleanValue();
        }
        return result;
    }

    private Contract() {
        // Throws even when reached through reflection, so the class is used only through its
        // static members.
        throw new RuntimeException("Cannot create an instance");
    }

    public static void warnIf(boolean expression, String format, Object... args) {
        // Unlike the other checks, this one acts when the expression is true.
        if (ENABLE_CONTRACT && expression) {
            Log.w("VALIDATE-CONTRACT", String.format(format, args));
        }
    }

    public static void require(boolean expression, String format, Object... args) {
        if (ENABLE_CONTRACT && !expression) {
            // The message is formatted only when the check fails.
            throw new AssertionError(String.format(format, args));
        }
    }

    public static void require(boolean expression) {
        if (ENABLE_CONTRACT && !expression) {
            throw new AssertionError();
        }
    }

    public static void invariant(boolean expression, String format, Object... args) {
        if (ENABLE_CONTRACT && !expression) {
            throw new AssertionError(String.format(format, args));
        }
    }

    public static void invariant(boolean expression) {
        if (ENABLE_CONTRACT && !expression) {
            throw new AssertionError();
        }
    }

    public static void ensure(boolean expression, String format, Object... args) {
        if (ENABLE_CONTRACT && !expression) {
            throw new AssertionError(String.format(format, args));
        }
    }

    public static void ensure(boolean expression) {
        if (ENABLE_CONTRACT && !expression) {
            throw new AssertionError();
        }
    }

    public static <T> T ensureNotNull(T obj) {
        // Returns obj unchanged, including null while the checks are turned off.
        ensure(obj != null);
        return obj;
    }

    public static boolean isNull(Object obj) {
        return obj == null;
    }

    public static boolean nonNull(Object obj) {
        return obj != null;
    }
}
