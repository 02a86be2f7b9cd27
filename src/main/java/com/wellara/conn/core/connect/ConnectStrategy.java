package com.wellara.conn.core.connect;

import com.wellara.conn.core.InkeConnection;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;

/**
 * How an InkeConnection opens its channel; it reports to the connection's onConnect* callbacks.
 */
public interface ConnectStrategy {

    void connect(Bootstrap bootstrap, InkeConnection conn);

    void cancelConnect();

    boolean isConnecting();

    Channel getActiveChannel();
}
