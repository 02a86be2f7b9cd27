/*
 * Wraps one RoomBgInfo in a public, mutable field so it can be passed as an event.
 */
package com.quavatro.cyvozo.business.audio.event;

import com.quavatro.cyvozo.common.plugin.model.RoomBgInfo;

public class ChooseRoomBgEvent {

    public RoomBgInfo roomBgInfo;

    public ChooseRoomBgEvent(RoomBgInfo bgInfo) {
        this.roomBgInfo = bgInfo;
    }


}
