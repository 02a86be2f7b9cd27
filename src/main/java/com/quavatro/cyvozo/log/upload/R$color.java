/*
 * Holds the single color resource ID upload_color_1; the private constructor blocks instances.
 */
package com.quavatro.cyvozo.log.upload;

public final class R$color {
    public static final int upload_color_1 = 0x7f060393;

    private R$color() {
    }
}
