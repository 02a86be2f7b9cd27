/*
 * Event object that carries one public chat message in a public, reassignable field.
 */
package com.quavatro.cyvozo.business.audio.room.chat;

import com.quavatro.cyvozo.business.audio.room.entity.PublicMessage;

public class RoomChatterBlockEvent {
    public PublicMessage msg;

    public RoomChatterBlockEvent(PublicMessage msg) {
        this.msg = msg;
    }
}
