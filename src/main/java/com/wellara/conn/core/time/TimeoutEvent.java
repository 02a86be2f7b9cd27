package com.wellara.conn.core.time;

/**
 * A request got no answer in time: type 1 is login, 2 subscribe, 3 handshake.
 */
public class TimeoutEvent {
    public final int type;
    public final long timeoutInMills;

    public TimeoutEvent(int type, long timeoutInMills) {
        this.type = type;
        this.timeoutInMills = timeoutInMills;
    }

    @Override
    public String toString() {
        return "TimeoutEvent{type=" + type + ", timeoutInMills=" + timeoutInMills + '}';
    }
}
