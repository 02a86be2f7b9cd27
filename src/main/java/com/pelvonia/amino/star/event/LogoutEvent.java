/*
 * Logout event with an optional from string; the no-arg constructor leaves it null.
 */
package com.pelvonia.amino.star.event;

/**
 * 退出登录事件
 */
public class LogoutEvent {
    public String from;

    public LogoutEvent(String from) {
        this.from = from;
    }

    public LogoutEvent() {
    }
}
