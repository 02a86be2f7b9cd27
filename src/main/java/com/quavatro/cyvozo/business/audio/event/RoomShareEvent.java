/*
 * Carries a share result; the constructor takes platform, code, msg, which differs from the order
 * the fields are declared in.
 */
package com.quavatro.cyvozo.business.audio.event;

public class RoomShareEvent {

    public String platform;
    public String msg;
    public int code;

    public RoomShareEvent(String platform, int code, String msg) {
        this.platform = platform;
        this.code = code;
        this.msg = msg;
    }
}
