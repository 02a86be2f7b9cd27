/*
 * Event naming a public chat message to remove, with an isFollow flag that defaults to false. The
 * boolean-only constructor leaves publicMessage null, so receivers must allow for it.
 */
package com.quavatro.cyvozo.business.audio.room.chat;

import com.quavatro.cyvozo.business.audio.room.entity.PublicMessage;

public class RoomChatterRemoveMsgEvent {
    public PublicMessage publicMessage;
    public boolean isFollow = false;

    public RoomChatterRemoveMsgEvent(PublicMessage publicMessage) {
        this.publicMessage = publicMessage;
    }

    public RoomChatterRemoveMsgEvent(PublicMessage publicMessage, boolean isFollow) {
        this.publicMessage = publicMessage;
        this.isFollow = isFollow;
    }

    public RoomChatterRemoveMsgEvent(boolean isFollow) {
        this.isFollow = isFollow;
    }
}
