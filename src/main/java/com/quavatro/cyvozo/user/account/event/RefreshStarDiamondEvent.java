package com.quavatro.cyvozo.user.account.event;

/**
 * 星钻余额 更新 EventBus: the new diamond count.
 */
public class RefreshStarDiamondEvent {
    public int diamond;

    public RefreshStarDiamondEvent(int diamond) {
        this.diamond = diamond;
    }
}
