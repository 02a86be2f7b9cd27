/*
 * Score gift refresh request; type is an int code, 0 from the no-arg constructor, with two
 * negative constants.
 */
package com.cyvozo.gift.prinolia.event;

/**
 * 礼物包活动是否刷新消息监听
 */
public class RefreshGiftScoreEvent {
    public static final int NO_ENGOUGH = -2; // 积分不足
    public static final int SEND_LIMIT = -1; // 尝试发送次数上线

    public int type; // 是否要重置分页

    public RefreshGiftScoreEvent() {
    }

    public RefreshGiftScoreEvent(int type) {
        this.type = type;
    }
}
