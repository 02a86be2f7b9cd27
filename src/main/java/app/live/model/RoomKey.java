/*
 * Holds an integer room id in a public mutable field.
 */
package app.live.model;

/**
 * 房间主键
 */

public class RoomKey {

    public int roomId;

    public RoomKey(int roomId, String roomModePrefix) {
        this.roomId = roomId;
    }

}
