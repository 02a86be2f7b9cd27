package com.cyvozo.gift.fullscreen.event;

/**
 * Holds lag flags for a gift play; each flag uses 0 or 1.
 */
public class GiftPlayLagModel {
    /**
     * 优先级 0：高优\n
     * 1：低优\n
     */
    public int priority;
    /**
     * face : 0
     * spine : 0
     */
    public int face;//动图是否卡顿 0 不卡顿 1卡顿
    public int spine;//spine 是否卡顿0 不卡顿 1卡顿
}
