/*
 * Carries a message string, which stays null if null is passed.
 */
package com.quavatro.cyvozo.business.audio.room.event;

public class ForceOutRoomEvent {

    public String msg = null;

    public ForceOutRoomEvent(String msg) {

        this.msg = msg;
    }
}
