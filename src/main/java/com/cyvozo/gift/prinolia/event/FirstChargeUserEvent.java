/*
 * Event object carrying a first-charge status in the int is_first.
 */
package com.cyvozo.gift.prinolia.event;

/**
 * 首冲消息监听
 */
public class FirstChargeUserEvent {
    public int is_first;
    public FirstChargeUserEvent(int is_first) {
        this.is_first = is_first;
    }
}
