/*
 * Has no fields, so only its type carries meaning.
 */
package com.quavatro.cyvozo.business.audio.room.event;

/**
 * 公屏聊天提示
 */
public class RoomPublicMessageTipEvent {
    public RoomPublicMessageTipEvent() {
    }
}
