package com.quavatro.cyvozo.business.audio.event;

/**
 * The answer to a link keep-alive ("c.lka"): its content and error code. Error 601 means the
 * server no longer keeps this user on the mic.
 */
public class KeepAliveEvent {

    public final String msg;
    public final int err;

    public KeepAliveEvent(String msg, int err) {
        this.msg = msg;
        this.err = err;
    }

    public boolean isError601() {
        return err == 601;
    }
}
