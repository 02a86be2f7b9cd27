/*
 * Contract for opening a Netty connection through a Bootstrap with a Connection2 callback, plus
 * cancel and state queries.
 */
package conn.strategy;

import app.connection.Connection2;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;

public interface ConnectStrategy {

    void connect(Bootstrap bootstrap, Connection2 callback);

    void cancel();

    boolean isConnecting();

    Channel getActiveChannel();
}
