/*
 * Room charge event; all three public strings start null until assigned.
 */
package com.cyvozo.gift.prinolia.event;

/**
 * 直播间礼物充值消息监听
 */
public class RoomChargeSuccessEvent {
    public String type;
    public String enterType;
    public String orderId;

    public RoomChargeSuccessEvent() {
        this.type = null;
        this.enterType = null;
    }
}
