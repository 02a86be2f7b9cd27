/*
 * Pairs a live ID with a name in final fields that are set once at construction.
 */
package com.quavatro.cyvozo.business.audio.room.event;

public class RoomInfoEvent {

    public final String liveid;
    public final String name;

    public RoomInfoEvent(String liveid, String name) {
        this.liveid = liveid;
        this.name = name;
    }
}
