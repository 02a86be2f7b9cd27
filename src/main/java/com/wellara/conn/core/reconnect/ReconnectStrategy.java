/*
 * Base for reconnect strategies, holding the connection that init stores once. getConn returns
 * null until init runs, so subclasses' reconnect depends on init having been called.
 */
package com.wellara.conn.core.reconnect;

import com.wellara.conn.core.InkeConnection;

import java.util.concurrent.atomic.AtomicReference;

public abstract class ReconnectStrategy {
    private final AtomicReference<InkeConnection> connRef = new AtomicReference<>(null);

    public InkeConnection getConn() {return connRef.get();}

    /**
     * 用于初始化重连策略，重复初始化会抛出异常
     */
    public void init(InkeConnection conn) {
        // compareAndSet makes a second init throw, even one with the same connection.
        if (!connRef.compareAndSet(null, conn)) throw new IllegalStateException("has initialized!");
    }

    /**
     * 重连被触发时，会调用此方法, 重连策略必须实现此方法
     */
    public abstract void reconnect();
}
