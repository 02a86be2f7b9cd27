/*
 * Pairs a live ID with a RoomBgInfo in final fields, so neither reference can change after
 * construction.
 */
package com.quavatro.cyvozo.business.audio.room.event;

import com.quavatro.cyvozo.common.plugin.model.RoomBgInfo;

public class RoomBgEvent {
    public final String liveid;
    public final RoomBgInfo bgInfo;

    public RoomBgEvent(String liveid, RoomBgInfo bgInfo) {
        this.liveid = liveid;
        this.bgInfo = bgInfo;
    }
}
