/*
 * Carries an integer result code and a message, and CODE_VERIFY_PASS gives the value 1 to compare
 * codes against.
 */
package com.pelvonia.amino.financial.event;

public class UploadAuthResultEvent {
    public static final int CODE_VERIFY_PASS = 1;
    public int code;
    public String message;

    public UploadAuthResultEvent(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
