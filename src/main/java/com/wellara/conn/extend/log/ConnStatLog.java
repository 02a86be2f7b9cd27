/*
 * Turns each connection state callback into one log line under the instance's tag. The level
 * follows the event: debug for a connect start and user events, info for success, channel active,
 * channel inactive and shutdown, warn for a cancel, and error for a failed connect and caught
 * exceptions. Only the two error lines pass the throwable on to ConnLog.
 */
package com.wellara.conn.extend.log;

import com.wellara.conn.core.ConnStateObserver;
import com.wellara.conn.core.addr.ConnSocketAddress;
import com.wellara.conn.core.util.ConnLog;

/**
 * Logs the state changes of one connection under its tag.
 */
public class ConnStatLog implements ConnStateObserver {

    /**
     * Set once in the constructor; every line this observer writes carries it.
     */
    private final String tag;

    public ConnStatLog(String tag) {
        this.tag = tag;
    }

    @Override
    public void onConnectStart() {
        ConnLog.d(tag, "connect start");
    }

    @Override
    public void onConnectSuccess(ConnSocketAddress addr, long costMs) {
        ConnLog.i(tag, "connect success: " + addr + ", cost: " + costMs);
    }

    @Override
    public void onConnectCanceled(ConnSocketAddress addr, long startTs) {
        ConnLog.w(tag, "connect canceled: " + addr);
    }

    @Override
    public void onConnectFailed(Throwable err, long costMs) {
        ConnLog.e(tag, "connect failed, cost: " + costMs, err);
    }

    @Override
    public void onChannelActive() {
        ConnLog.i(tag, "channel active");
    }

    @Override
    public void onChannelInActive() {
        ConnLog.i(tag, "channel inactive");
    }

    @Override
    public void onExceptionCaught(Throwable cause) {
        ConnLog.e(tag, "exception caught", cause);
    }

    @Override
    public void onUserEvent(Object event) {
        ConnLog.d(tag, "user event: " + event);
    }

    @Override
    public void onShutdown() {
        ConnLog.i(tag, "shutdown");
    }
}
