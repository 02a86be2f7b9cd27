/*
 * Result holder pairing an error code with a message, where only code 0 counts as success.
 */
package com.quavatro.cyvozo.business.audio.club.msg;

public class SioMessage {
    public String msg;
    public int errorCode;



    public SioMessage(int errorCode, String msg) {
        this.msg = msg;
        this.errorCode = errorCode;
    }

    public boolean isSuccess() {
        return errorCode == 0;
    }

    public SioMessage() {
    }
}
