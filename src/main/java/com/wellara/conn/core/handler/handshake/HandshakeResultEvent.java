package com.wellara.conn.core.handler.handshake;

import com.wellara.conn.core.uint.UInt16;

/**
 * The answer to a handshake: success, the result code and the time since it was sent.
 */
public class HandshakeResultEvent {
    public final boolean success;
    public final UInt16 resCode;
    public final long cost;

    public HandshakeResultEvent(boolean success, UInt16 resCode, long cost) {
        this.success = success;
        this.resCode = resCode;
        this.cost = cost;
    }

    @Override
    public String toString() {
        return "HandshakeResultEvent{success=" + success + ", resCode=" + resCode + ", cost=" + cost + '}';
    }
}
