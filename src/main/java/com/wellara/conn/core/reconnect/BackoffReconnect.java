/*
 * Schedules reconnect attempts through Backoff on ConnectionManager's executor. init registers
 * this strategy as a connection state observer, so a successful connect resets the delay. Shutdown
 * resets it and cancels any pending retry. init must run before reconnect, since getConn returns
 * null until then.
 */
package com.wellara.conn.core.reconnect;

import com.wellara.conn.ConnectionManager;
import com.wellara.conn.core.ConnStateObserver;
import com.wellara.conn.core.InkeConnection;
import com.wellara.conn.core.addr.ConnSocketAddress;
import com.wellara.conn.core.time.Backoff;

public class BackoffReconnect extends ReconnectStrategy implements ConnStateObserver {
    private final Backoff backoff;

    public BackoffReconnect(int initialDelay, float factor, int maxDelay) {
        backoff = new Backoff(initialDelay, factor, maxDelay);
    }

    @Override public void init(InkeConnection conn) {
        super.init(conn);
        conn.registerConnStateObserver(this);
    }

    @Override
    public void reconnect() {
        backoff.retry(ConnectionManager.executorService(), () -> getConn().connect("backoff retry strategy"));
    }

    @Override
    public void onConnectSuccess(ConnSocketAddress endPoint, long timeMs) {
        backoff.reset();
    }

    /**
     * Resetting before cancelling means a later session starts again from the initial delay, not
     * from a grown one.
     */
    @Override public void onShutdown() {backoff.reset();backoff.cancelRetry();}
}
