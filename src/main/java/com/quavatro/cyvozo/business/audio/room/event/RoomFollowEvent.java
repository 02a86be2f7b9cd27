/*
 * Has no fields; the class itself is the whole message.
 */
package com.quavatro.cyvozo.business.audio.room.event;

/**
 * 关注成功
 */
public class RoomFollowEvent {
    public RoomFollowEvent() {
    }
}
