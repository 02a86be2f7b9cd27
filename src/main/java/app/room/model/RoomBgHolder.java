/*
 * Holds one public RoomBgInfo reference, stored as passed to the constructor.
 */
package app.room.model;

import com.quavatro.cyvozo.common.plugin.model.RoomBgInfo;

public class RoomBgHolder {
    public RoomBgInfo roomBgInfo;

    public RoomBgHolder(RoomBgInfo roomBgInfo) {
        this.roomBgInfo = roomBgInfo;
    }
}
