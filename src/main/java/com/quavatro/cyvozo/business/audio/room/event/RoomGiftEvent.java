/*
 * Has no fields; the class itself is the whole message.
 */
package com.quavatro.cyvozo.business.audio.room.event;

/**
 * 礼物相关
 */
public class RoomGiftEvent {
    public RoomGiftEvent() {
    }
}
