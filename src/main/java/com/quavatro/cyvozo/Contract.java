/*
 * Design-by-contract checks that act only when the global debug flag is on. require, invariant and
 * ensure throw AssertionError when their condition is false, while warnIf only logs a warning when
 * its condition is true. The flag is read once, at class initialization, so a later change of
 * debug mode does not turn the checks on or off.
 */
package com.quavatro.cyvozo;

import android.util.Log;

import com.quavatro.cyvozo.base.utils.GlobalContext;

/**
 * 契约式编程的工具类，仅在调试模式下生效
 */
public class Contract {

    public static final boolean ENABLE_CONTRACT = GlobalContext.isDebug();

    private Contract() {
    }

    /**
     * Unlike the other checks, this fires on a true condition and never throws. The message is
     * formatted only when it is logged, though the arguments are still evaluated by the caller.
     */
    public static void warnIf(boolean condition, String message, Object... args) {

        if (ENABLE_CONTRACT && condition) {
            Log.w("VALIDATE-CONTRACT", String.format(message, args));
        }
    }

    public static void require(boolean condition, String message, Object... args) {

        if (ENABLE_CONTRACT && (!condition)) {
            // String.format throws if the format and arguments do not match, which would replace
            // the intended AssertionError message with a format error.
            throw new AssertionError(String.format(message, args));
        }
    }

    public static void require(boolean condition) {

        if (ENABLE_CONTRACT && (!condition)) {
            throw new AssertionError();
        }
    }

    public static void invariant(boolean condition, String message, Object... args) {

        if (ENABLE_CONTRACT && (!condition)) {
            throw new AssertionError(String.format(message, args));
        }
    }

    public static void invariant(boolean condition) {

        if (ENABLE_CONTRACT && (!condition)) {
            throw new AssertionError();
        }
    }

    public static void ensure(boolean condition, String message, Object... args) {

        if (ENABLE_CONTRACT && (!condition)) {
            throw new AssertionError(String.format(message, args));
        }
    }

    public static void ensure(boolean condition) {

        if (ENABLE_CONTRACT && (!condition)) {
            throw new AssertionError();
        }
    }

    /**
     * Returns obj unchanged so the call can be used inline. When checks are off, a null passes
     * straight through to the caller.
     */
    public static <T> T ensureNotNull(T obj) {

        ensure(obj != null);

        return obj;
    }

}
