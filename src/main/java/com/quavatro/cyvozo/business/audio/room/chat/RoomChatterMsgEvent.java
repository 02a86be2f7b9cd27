/*
 * Holds the single message in a public field; nothing here checks it for null.
 */
package com.quavatro.cyvozo.business.audio.room.chat;

import com.quavatro.cyvozo.business.audio.room.entity.PublicMessage;

/**
 * 通知chatter有一条消息
 */
public class RoomChatterMsgEvent {
    public PublicMessage msg;

    public RoomChatterMsgEvent(PublicMessage msg) {
        this.msg = msg;
    }
}
