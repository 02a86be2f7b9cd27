/*
 * Integer ids for gift animation kinds. The eleven values are pairwise distinct, so each can key a
 * switch or a map by itself. They are not contiguous, so they cannot index an array directly.
 */
package com.cyvozo.gift.util;

/**
 * 礼物动画id
 */
public class AnimationIdConstant {

    public final static int AID_COMMON = 8;  //礼物通用特效
    public final static int AID_CONTINUE_GIFT = 5;//礼物等待区
    public final static int AID_CONTINUE_UPDATE_GIFT = 201; //礼物等待区更新礼物，CONTINUE_10，CONTINUE_20
    public final static int AID_CONTINUE_BUNDLE_GIFT = 251; //礼物等待区更新整包礼物
    public final static int AID_SPINE_GIFT = 101;//spine礼物
    public final static int AID_ENTER_EFFECT_SPINE_GIFT = 103;//有入场特效的spine礼物
    public final static int AID_SVGA_GIFT = 106;//svga礼物
    public final static int AID_PUBLIC_CHAT = 255;//走马灯
    public final static int AID_TRAIN = 26;//火车
    public static final int AID_CANNON = 27;//大炮
    public static final int AID_GAME_PLANE = 28;//神秘帅虎输送飞机特效
}
