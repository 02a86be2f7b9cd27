package com.wellara.conn.core;

import com.wellara.conn.core.addr.ConnSocketAddress;

/**
 * Events of one InkeConnection, in the order the connection raises them. Every method does nothing
 * by default, so an observer overrides only what it needs.
 */
public interface ConnStateObserver {

    default void onConnectStart() {}

    default void onConnectSuccess(ConnSocketAddress addr, long costMs) {}

    default void onConnectCanceled(ConnSocketAddress addr, long startTs) {}

    default void onConnectFailed(Throwable err, long costMs) {}

    default void onChannelActive() {}

    default void onChannelInActive() {}

    default void onExceptionCaught(Throwable cause) {}

    default void onUserEvent(Object event) {}

    default void onChannelRead(InkeProtocol protocol) {}

    default void onShutdown() {}
}
