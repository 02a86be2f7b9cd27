/*
 * Null-safe equality and hashing: two nulls are equal, a single null never is, and hash combines
 * the values as Arrays.hashCode does.
 */
package com.pelvonia.amino.base.utils;

import java.util.Arrays;

public final class Objects {

    private Objects() {
    }

    public static boolean equals(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    public static boolean equal(Object a, Object b) {
        return equals(a, b);
    }

    public static int hash(Object... values) {
        return Arrays.hashCode(values);
    }
}
