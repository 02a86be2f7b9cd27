/*
 * Reconnects when no message has been read for longer than a timeout. Each inbound message stamps
 * lastReceiveTime and is passed on. Meanwhile a periodic task on a computation scheduler compares
 * that stamp to the clock and calls tryReconnect(true). A shutdown listener cancels the task.
 */
package com.pelvonia.amino.connection.core.handler.deadlink;

import com.pelvonia.amino.base.utils.log.Logger;
import com.quavatro.cyvozo.base.utils.rx.RxExecutors;
import com.pelvonia.amino.connection.core.AminoConnection;
import com.pelvonia.amino.connection.core.ConnectionStateChangeListener;
import com.pelvonia.amino.connection.core.protocol.AminoProtocolMessage;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.functions.Action0;

public class DeadLinkCheck extends SimpleChannelInboundHandler {

    private static final int DEFAULT_TIMEOUT = 10;
    /**
     * Written on the channel's thread and read by the periodic task, hence volatile; 0 means
     * nothing has been received yet, which keeps the check idle.
     */
    private volatile long lastReceiveTime = 0;

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, Object msg) throws Exception {
        recordReceive(ctx, (AminoProtocolMessage) msg);
    }

    public DeadLinkCheck(final AminoConnection connection) {
        this(connection, DEFAULT_TIMEOUT);
    }

    public DeadLinkCheck(final AminoConnection connection, final int timeout) {
        // Checks run every timeout seconds, so with timeout 10 a link is flagged between about 10
        // and 20 seconds after its last message, depending on where the check falls.
        final Subscription subscription = RxExecutors.Computation.schedulePeriodically(new Action0() {
            @Override
            public void call() {
                if (connection.isShutdown2()) return;
                if (lastReceiveTime <= 0) return;
                final long diff = System.currentTimeMillis() - lastReceiveTime;
                // Shutdown is checked again here in case it happened after the first check.
                if (diff > TimeUnit.SECONDS.toMillis(timeout) && !connection.isShutdown2()) {
                    Logger.info(true, "发现死链，断开重连 %sms没有收到任何消息了", diff, connection);
                    connection.tryReconnect(true);
                }
            }
        }, timeout, timeout, TimeUnit.SECONDS);
        connection.addListener(new ConnectionStateChangeListener.Adapter() {
            @Override
            public void onShutdown() {
                super.onShutdown();
                if (!(subscription.isUnsubscribed())) {
                    subscription.unsubscribe();
                }
            }
        });
    }

    protected void recordReceive(ChannelHandlerContext ctx, AminoProtocolMessage msg) throws Exception {
        lastReceiveTime = System.currentTimeMillis();
        ctx.fireChannelRead(msg);
    }
}
