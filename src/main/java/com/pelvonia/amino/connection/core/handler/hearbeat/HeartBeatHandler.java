/*
 * Ties the fixed-rate heartbeat to the channel's lifecycle: heartbeats start when the channel
 * becomes active and stop when the connection reports shutdown. Every inbound message, heartbeat
 * replies included, is forwarded unchanged to the next handler.
 */
package com.pelvonia.amino.connection.core.handler.hearbeat;

import androidx.annotation.NonNull;

import com.pelvonia.amino.connection.core.AminoConnection;
import com.pelvonia.amino.connection.core.AminoHandler;
import com.pelvonia.amino.connection.core.ConnectionStateChangeListener;
import com.pelvonia.amino.connection.core.primitives.UInt16;
import com.pelvonia.amino.connection.core.protocol.AminoProtocolMessage;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

/**
 * 连接关闭时停掉心跳, 目前实现固定频率
 */
@AminoHandler
public class HeartBeatHandler extends SimpleChannelInboundHandler<AminoProtocolMessage> {

    private static final String TAG = "HeartBeatHandler";
    private final AminoConnection connection;
    private final FixHeartBeatStrategy heartBeatStrategy;
    private final UInt16 heartBeatCode;

    public HeartBeatHandler(@NonNull final AminoConnection connection, @NonNull UInt16 heartBeatCode) {
        super(AminoProtocolMessage.class);
        this.connection = connection;
        this.heartBeatCode = heartBeatCode;
        this.heartBeatStrategy = new FixHeartBeatStrategy(this.connection, this.heartBeatCode);
        // The listener unregisters itself after stopping the heartbeat, so it acts on the first
        // shutdown only.
        connection.addListener(new ConnectionStateChangeListener.Adapter() {
            @Override
            public void onShutdown() {
                super.onShutdown();
                heartBeatStrategy.stop();
                connection.removeListener(this);
            }
        });
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        super.channelActive(ctx);
        // Each activation restarts the schedule; schedule cancels any earlier subscription, so a
        // repeated activation does not stack timers.
        heartBeatStrategy.start();
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, AminoProtocolMessage msg) throws Exception {
        handleResponse(ctx, msg);
    }


    protected void handleResponse(ChannelHandlerContext ctx, AminoProtocolMessage msg) throws Exception {
        //判断是否心跳回包
        if (heartBeatCode.equals(msg.cmd)) {

        }
        // Forwarded explicitly because SimpleChannelInboundHandler would otherwise end the message
        // at this handler.
        ctx.fireChannelRead(msg);
    }

}
