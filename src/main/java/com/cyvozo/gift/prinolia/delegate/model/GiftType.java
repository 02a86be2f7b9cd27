/*
 * Int constants 0 to 5 naming gift kinds, from normal and continuous gifts up to red packets and
 * multi-person expression gift packs.
 */
package com.cyvozo.gift.prinolia.delegate.model;

/**
 * 礼物的类型：1:连送礼，2:全服礼物，普通礼物:0
 */

public class GiftType {

    public static final int NORMAL = 0;//普通礼物
    public static final int CONTINUOUS = 1;//连送礼
    public static final int FULL_SCREEN = 2;//全服礼物
    public static final int RED_PACKET = 3;//红包
    public static final int RED_PACKET_ROOM = 4;//红包-直播间玩法
    public static final int FACE_GIFT_MORE = 5; // 多人送礼表情礼物包
}
