/*
 * Carries a RoomBgInfo reference. Unlike RoomBgEvent it has no live ID, and its field is not
 * final.
 */
package com.quavatro.cyvozo.business.audio.room.event;

import com.quavatro.cyvozo.common.plugin.model.RoomBgInfo;

public class SetRoomBgEvent {
    public RoomBgInfo roomBgInfo;

    public SetRoomBgEvent(RoomBgInfo roomBgInfo) {
        this.roomBgInfo = roomBgInfo;
    }
}
