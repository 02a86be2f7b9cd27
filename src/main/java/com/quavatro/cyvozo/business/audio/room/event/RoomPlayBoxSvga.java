/*
 * Holds a box type value and defines four named constants for it. The constructor accepts any int
 * without checking it against them.
 */
package com.quavatro.cyvozo.business.audio.room.event;

/**
 * 房间内 宝箱播放svga
 */
public class RoomPlayBoxSvga {
    public int type;
    public static final int WOOD = 101;
    public static final int COPPER = 201;
    public static final int SILVER = 301;
    public static final int GOLD = 401;

    public RoomPlayBoxSvga(int type) {
        this.type = type;
    }
}
