/*
 * Makes a single connection attempt to the address returned by the callback's getGlobalConfig and
 * reports success, cancellation or failure from a listener on the Netty future. The future field
 * keeps the latest attempt for cancel, isConnecting and getActiveChannel; unlike the parallel
 * strategy, cancellation goes to onConnectCanceled2 rather than counting as failure.
 */
package conn.strategy;

import androidx.annotation.GuardedBy;

import com.wellara.conn.core.InkeConnException;

import app.connection.Connection2;
import app.link.conn.core.address.ConnAddress;
import app.link.conn.core.util.ConnLog;
import app.link.conn.core.util.ConnUtils;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;

import compat.util.optional.OptionalValue;

public class SimpleConnectStrategy implements ConnectStrategy {

    /**
     * Null until the first attempt; early returns in connect leave the previous attempt here.
     */
    @GuardedBy("this")
    public ChannelFuture future;


    @Override
    public synchronized void cancel() {
        if (future == null) {
            return;
        }
        if (!future.isDone()) {
            future.cancel(true);
        }
        ConnUtils.closeChannel(future, "SimpleConnectStrategy");
    }

    @Override
    public synchronized boolean isConnecting() {
        return future != null && !future.isDone();
    }

    @Override
    public void connect(Bootstrap bootstrap, Connection2 callback) {
        final long startTime = ConnUtils.now();
        callback.onConnectStart2();
        if (!ConnUtils.isNetworkConnected()) {
            ConnLog.log("SimpleConnectStrategy", "网络未连接");
            callback.onConnectFailed2(new InkeConnException.NoNetWorkException(), 0);
            return;
        }
        final ConnAddress address = callback.getGlobalConfig();
        if (!ConnAddress.isValid(address)) {
            callback.onConnectFailed2(new InkeConnException.InvalidConnAddressException("host invalid"), 0);
            return;
        }
        ChannelFuture channelFuture = bootstrap.connect(address.host, address.port);
        // The listener uses only captured values, so it works even if the connect finishes before
        // the field below is assigned.
        channelFuture.addListener(f -> {
            long cost = ConnUtils.now() - startTime;
            if (f.isSuccess()) {
                callback.onConnectSuccess2(address, cost);
            } else if (f.isCancelled()) {
                callback.onConnectCanceled2(address, cost);
            } else {
                callback.onConnectFailed2(f.cause(), cost);
            }
        });
        synchronized (this) {
            future = channelFuture;
        }
    }

    @Override
    public Channel getActiveChannel() {
        // Null when no attempt exists or its channel is not active; the field is read here without
        // the lock.
        return OptionalValue.ofNullable(future)
                .map(ChannelFuture::channel)
                .filter(Channel::isActive)
                .orElseGet(() -> null);
    }
}
