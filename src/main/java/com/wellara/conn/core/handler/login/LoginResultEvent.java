package com.wellara.conn.core.handler.login;

import com.wellara.conn.core.uint.UInt16;

/**
 * The answer to a login: success, the result code and the time since the login was sent.
 */
public class LoginResultEvent {
    public final boolean success;
    public final UInt16 resCode;
    public final long cost;

    public LoginResultEvent(boolean success, UInt16 resCode, long cost) {
        this.success = success;
        this.resCode = resCode;
        this.cost = cost;
    }

    @Override
    public String toString() {
        return "LoginResultEvent{success=" + success + ", resCode=" + resCode + ", cost=" + cost + '}';
    }
}
