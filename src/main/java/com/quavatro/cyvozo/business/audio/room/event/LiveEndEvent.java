/*
 * Has no fields, so only its type carries meaning.
 */
package com.quavatro.cyvozo.business.audio.room.event;

/**
 * 直播间结束
 */
public class LiveEndEvent {
    public LiveEndEvent() {
    }
}
