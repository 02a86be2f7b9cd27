/*
 * Holds a message and a countdown value, both stored as passed without checks.
 */
package com.quavatro.cyvozo.business.audio.room.event;

public class RoomKickPersonEvent {
    public String msg;
    public long counDownTime;

    public RoomKickPersonEvent(String msg, long counDownTime) {
        this.msg = msg;
        this.counDownTime = counDownTime;
    }
}
