/*
 * Immutable holder for one entry-effect resource: a resource id, a source type and two cover icon
 * ids, all set by the constructor and read through getters. The class also declares two int
 * constants, DEFAULT_ICON as 0 and LEVEL_ICON as 1.
 */
package com.cyvozo.gift.enterroom;

/**
 * Title    : 入场效果的资源资源
 */
public class EnterRoomResEntity {

    /**
     * 默认直接显示在左边
     */
    public static final int DEFAULT_ICON = 0x00;
    /**
     * 中间有层级
     */
    public static final int LEVEL_ICON = 0x01;


    /**
     * 这个资源的资源id，包括自定义、守护、等级等
     */
    private int res_id;

    /**
     * 入场效果的资源类型
     */
    private int src_type;

    private int left_cover_icon_id;
    private int cover_icon_id;

    public EnterRoomResEntity(int res_id, int src_type, int left_cover_icon_id, int cover_icon_id) {
        this.res_id = res_id;
        this.src_type = src_type;
        this.left_cover_icon_id = left_cover_icon_id;
        this.cover_icon_id = cover_icon_id;
    }

    public int getRes_id() {
        return res_id;
    }

    public int getSrc_type() {
        return src_type;
    }

    public int getLeft_cover_icon_id() {
        return left_cover_icon_id;
    }

    /**
     * Returns cover_icon_id, whose field name carries no side even though the getter says right.
     */
    public int getRight_cover_icon_id() {
        return cover_icon_id;
    }
}
