/*
 * Event object whose only payload is the canClick flag, fixed at construction.
 */
package com.cyvozo.gift.fullscreen.event;

/**
 * 状态栏启动环球之旅
 */
public class TravelWorldSoftInputEvent {
    public boolean canClick;

    public TravelWorldSoftInputEvent(boolean canClick) {
        this.canClick = canClick;
    }

}
