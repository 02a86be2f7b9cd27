/*
 * Debug-only assertions: each method throws AssertionError when given false while DEBUG is true,
 * and does nothing otherwise.
 */
package app.util;

import app.base.AppContext;

public class AssertUtil {
    /**
     * Read once, when the class loads; later calls follow the debug state as it was at that
     * moment.
     */
    public static final boolean DEBUG = AppContext.isDebug();

    public static void assertTrue(boolean expression) {
        if (DEBUG) {
            if (!expression) {
                throw new AssertionError();
            }
        }
    }

    public static void assertCondition(boolean condition) {
        if (DEBUG) {
            if (!condition) {
                throw new AssertionError();
            }
        }
    }
}
