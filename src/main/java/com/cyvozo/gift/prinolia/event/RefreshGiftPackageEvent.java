/*
 * Gift package refresh request; the no-arg constructor leaves type at 0.
 */
package com.cyvozo.gift.prinolia.event;

public class RefreshGiftPackageEvent {
    public static final int NO_ENGOUGH = -2; // 余额不足

    public int type; // 是否要重置分页

    public RefreshGiftPackageEvent() {
    }

    public RefreshGiftPackageEvent(int type) {
        this.type = type;
    }
}
