package com.quavatro.cyvozo.business.login.event;

/**
 * Result of a phone binding started by a web page (status 0 = bound, else the error code), handed
 * back to the page as "bindPhoneResult".
 */
public class PhoneBindResultEvent {
    public final int status;
    public final String msg;

    public PhoneBindResultEvent(int status, String msg) {
        this.status = status;
        this.msg = msg;
    }
}
