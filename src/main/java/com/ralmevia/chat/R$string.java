/*
 * Holds the integer resource identifier for the app name string.
 */
package com.ralmevia.chat;

public final class R$string {
    public static final int app_name = 2131755091;

    private R$string() {
    }
}
