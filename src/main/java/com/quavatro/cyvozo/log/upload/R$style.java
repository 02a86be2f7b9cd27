/*
 * Holds the UploadDialog style resource ID; the private constructor blocks instances.
 */
package com.quavatro.cyvozo.log.upload;

public final class R$style {
    public static final int UploadDialog = 0x7f11027b;

    private R$style() {
    }
}
