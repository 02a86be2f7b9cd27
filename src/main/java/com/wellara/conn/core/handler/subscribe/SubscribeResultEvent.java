/*
 * Immutable record fired by Subscribe for each reply: the action last sent, whether
 * ConnUtils.isSuccess accepted the reply, its rescode, and the milliseconds from send to reply.
 */
package com.wellara.conn.core.handler.subscribe;

import com.wellara.conn.core.uint.UInt16;

/**
 * 订阅或反订阅的回执事件。
 */
public class SubscribeResultEvent {
    public final UInt16 action;
    public final boolean success;
    public final UInt16 resCode;
    public final long cost;

    public SubscribeResultEvent(UInt16 action, boolean success, UInt16 resCode, long cost) {
        this.action = action;
        this.success = success;
        this.resCode = resCode;
        this.cost = cost;
    }

    @Override
    public String toString() {
        return "SubscribeResultEvent{" +
                "action=" + action +
                ", success=" + success +
                ", resCode=" + resCode +
                ", cost=" + cost +
                '}';
    }
}
