/*
 * Holds one int string resource identifier in a class that cannot be instantiated.
 */
package com.quavatro.inke.network;

public final class R$string {
    private R$string() {

    }

    public static final int app_name = 2131755091;
}
