/*
 * Holds one integer resource ID; the private constructor blocks instances.
 */
package com.quavatro.cyvozo.thread;

public final class R$string {
    public static final int app_name = 2131755091;

    private R$string() {
    }
}
