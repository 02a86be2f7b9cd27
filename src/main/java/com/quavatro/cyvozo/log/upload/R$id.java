/*
 * Holds three view ID constants named for the log upload dialog; the private constructor blocks
 * instances.
 */
package com.quavatro.cyvozo.log.upload;

public final class R$id {
    public static final int dialog_log_upload_content = 0x7f090223;
    public static final int dialog_log_upload_iv = 0x7f090224;
    public static final int dialog_log_upload_progress = 0x7f090225;

    private R$id() {
    }
}
