/*
 * Netty future listener that carries one attempt's context from ParallelConnectStrategy.connect
 * back into onConnectComplete. Each listener owns its own address and ChannelFuture, while
 * connected, futures, callback, startTime, failCount, failures and total are shared by every
 * listener of one connect call, which is how the strategy picks the first success and counts
 * failures across attempts.
 */
package conn.strategy;

import app.connection.Connection2;
import app.link.conn.core.address.ConnAddress;

import io.netty.channel.ChannelFuture;
import io.netty.util.concurrent.Future;
import io.netty.util.concurrent.GenericFutureListener;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class ConnectListener implements GenericFutureListener {

    public final ParallelConnectStrategy strategy;
    public final AtomicBoolean connected;
    public final ConnAddress address;
    public final List futures;
    public final ChannelFuture future;
    public final Connection2 callback;
    public final long startTime;
    public final AtomicInteger failCount;
    public final List failures;
    public final int total;

    public ConnectListener(ParallelConnectStrategy strategy, AtomicBoolean connected, ConnAddress address, List futures, ChannelFuture future, Connection2 callback, long startTime, AtomicInteger failCount, List failures, int total) {
        this.strategy = strategy;
        this.connected = connected;
        this.address = address;
        this.futures = futures;
        this.future = future;
        this.callback = callback;
        this.startTime = startTime;
        this.failCount = failCount;
        this.failures = failures;
        this.total = total;
    }

    @Override
    public final void operationComplete(Future result) {
        strategy.onConnectComplete(connected, address, futures, future, callback, startTime, failCount, failures, total, result);
    }

}
