/*
 * Offers an init() entry point whose body is empty, so calling it does nothing.
 */
package com.pelvonia.amino.util;

public class BreakPointUtil {
    private static final String TAG = "DebugUtil";

    private static final boolean ENABLE = false;

    public static void init() {
    }
}
