/*
 * Has no fields, so its type alone carries the meaning.
 */
package com.quavatro.cyvozo.business.audio.room.event;

/**
 * 直播结束
 */
public class EndLiveEvent {
    public EndLiveEvent() {
    }
}
