/*
 * Opens one connection attempt and keeps its ChannelFuture, which the synchronized methods read to
 * cancel, report progress or hand out the live channel. connect reports start, then either fails
 * at once with cost 0 (no network, invalid address) or reports success, cancellation or failure
 * from the future's listener with the elapsed milliseconds.
 */
package com.wellara.conn.core.connect;

import com.wellara.conn.core.InkeConnException;
import com.wellara.conn.core.InkeConnection;
import com.wellara.conn.core.addr.ConnSocketAddress;
import com.wellara.conn.core.util.ConnLog;
import com.wellara.conn.core.util.ConnUtils;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;

/**
 * Connects to one address at a time, the one the connection names next.
 */
public class SimpleConnectStrategy implements ConnectStrategy {

    private static final String TAG = "SimpleConnectStrategy";

    /**
     * Replaced on each connect. The previous future is not cancelled here, so cancelConnect only
     * reaches the latest one.
     */
    private ChannelFuture future;

    @Override
    public void connect(Bootstrap bootstrap, InkeConnection conn) {
        final long startTime = ConnUtils.nowInMills();
        conn.onConnectStart();
        if (!ConnUtils.isNetworkConnected()) {
            ConnLog.w(TAG, "网络未连接");
            conn.onConnectFailed(new InkeConnException.NoNetWorkException(), 0);
            return;
        }
        final ConnSocketAddress address = conn.getNextConnectAddr();
        if (!ConnSocketAddress.isValidAddress(address)) {
            conn.onConnectFailed(new InkeConnException.InvalidConnAddressException("host invalid: " + address), 0);
            return;
        }
        final ChannelFuture channelFuture;
        // Under the lock, so that a channel that turns active at once (channelActive on the event
        // loop, which sends the login) finds it in getActiveChannel.
        synchronized (this) {
            channelFuture = bootstrap.connect(address.ip, address.port);
            future = channelFuture;
        }
        channelFuture.addListener(f -> {
            long cost = ConnUtils.nowInMills() - startTime;
            if (f.isSuccess()) {
                conn.onConnectSuccess(address, cost);
            } else if (f.isCancelled()) {
                conn.onConnectCanceled(address, startTime);
            } else {
                conn.onConnectFailed(f.cause(), cost);
            }
        });
    }

    @Override
    public synchronized void cancelConnect() {
        if (future == null) {
            return;
        }
        if (!future.isDone()) {
            future.cancel(true);
        }
        // Runs even when the future had already finished, so an established channel is closed too.
        ConnUtils.closeChannel(future, TAG);
    }

    @Override
    public synchronized boolean isConnecting() {
        // True only between bootstrap.connect and completion of that future, whatever the outcome.
        return future != null && !future.isDone();
    }

    @Override
    public synchronized Channel getActiveChannel() {
        // Null until a connect has been made, and again once the channel stops being active.
        if (future == null || future.channel() == null || !future.channel().isActive()) {
            return null;
        }
        return future.channel();
    }
}
