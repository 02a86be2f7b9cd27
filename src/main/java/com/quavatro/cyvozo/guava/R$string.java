/*
 * Holds the app_name string resource ID as a constant; the private constructor blocks instances.
 */
package com.quavatro.cyvozo.guava;

public final class R$string {
    public static final int app_name = 0x7f100053;

    private R$string() {
    }
}
