/*
 * Holds the layout resource ID for the log upload dialog; the private constructor blocks
 * instances.
 */
package com.quavatro.cyvozo.log.upload;

public final class R$layout {
    public static final int ik_log_upload_dialog = 0x7f0c0154;

    private R$layout() {
    }
}
