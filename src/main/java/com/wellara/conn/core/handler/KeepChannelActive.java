package com.wellara.conn.core.handler;

import com.wellara.conn.core.ConnStateObserver;
import com.wellara.conn.core.InkeConnection;

/**
 * Reconnects when the channel goes down (closed by the server, dead-link read timeout, ...).
 * Connection failures reconnect on their own path.
 */
public class KeepChannelActive implements ConnStateObserver {

    private final InkeConnection conn;

    public KeepChannelActive(InkeConnection conn) {
        this.conn = conn;
    }

    @Override
    public void onChannelInActive() {
        conn.reconnect("channel inactive");
    }
}
