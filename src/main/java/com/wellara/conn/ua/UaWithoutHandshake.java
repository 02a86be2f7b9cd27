/*
 * User connection on protocol Version.V_2 that logs in as soon as the channel becomes active, with
 * no handshake or encryption step. Inbound bodies pass through UnzipBody and then the duplicate
 * filter built on the shared Unique, while outbound messages get only the UniqueOutboundHandler on
 * top of the base handlers. A successful login is only logged here.
 */
package com.wellara.conn.ua;

import com.wellara.conn.core.codec.UnzipBody;
import com.wellara.conn.core.constant.Version;
import com.wellara.conn.core.handler.login.LoginResultEvent;
import com.wellara.conn.core.handler.uniq.UniqueInboundHandler;
import com.wellara.conn.core.handler.uniq.UniqueOutboundHandler;
import com.wellara.conn.core.uint.UInt32;
import com.wellara.conn.core.util.ConnLog;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPipeline;

/**
 * 用户连接，无需握手的版本。
 */

public class UaWithoutHandshake extends UserConnection {

    private static final String TAG = "UaWithoutHandshake";

    UaWithoutHandshake(UInt32 uid) {
        super(uid, Version.V_2);
        // Only login is added here; heartbeat, identity validation, push and message dispatch are
        // registered by the UserConnection constructor.
        registerConnStateObserver(login);
    }

    @Override
    protected void onChannelActive(ChannelHandlerContext ctx) {
        // The base handling runs first, then login starts at once, since no handshake precedes it.
        super.onChannelActive(ctx);
        ConnLog.i(TAG, "1. channel active, start login");
        login.login();
    }

    @Override
    protected void onUserEvent(Object event) {
        super.onUserEvent(event);

        // A failed login is ignored here.
        boolean isLoginSucc = event instanceof LoginResultEvent && ((LoginResultEvent) event).success;
        if (isLoginSucc) {
            ConnLog.i(TAG, "2. login success, prepared for business msg. Oh Ye!");
        }
    }

    @Override
    protected void assembleInBondPipeline(ChannelPipeline pipeline) {
        super.assembleInBondPipeline(pipeline);
        // Unzipping comes after the base inbound handlers, so the unique filter that follows sees
        // decoded bodies.
        pipeline.addLast("inke-decode-body",
                new UnzipBody(this));
        pipeline.addLast("unique-msg",
                new UniqueInboundHandler(getUnique()));
    }

    @Override
    protected void assembleOutboundPipeline(ChannelPipeline pipeline) {
        super.assembleOutboundPipeline(pipeline);

        pipeline.addLast("reliable-support",
                new UniqueOutboundHandler(getUnique()));
    }
}
