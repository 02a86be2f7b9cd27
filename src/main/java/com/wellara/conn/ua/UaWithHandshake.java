/*
 * User connection on protocol Version.V_1 that must complete a handshake before it logs in. When
 * the channel becomes active it starts the handshake; a successful HandshakeResultEvent starts
 * login, and a successful LoginResultEvent only logs that the connection is ready. The handshake
 * object also supplies the decrypt and encrypt functions used in the pipelines, so inbound bodies
 * are decrypted before duplicate filtering and outbound bodies are encrypted. Both unique handlers
 * share the Unique instance from UserConnection.
 */
package com.wellara.conn.ua;

import com.wellara.conn.core.codec.DecryptBody;
import com.wellara.conn.core.codec.EncryptBody;
import com.wellara.conn.core.constant.Cmd;
import com.wellara.conn.core.constant.Version;
import com.wellara.conn.core.handler.handshake.Handshake;
import com.wellara.conn.core.handler.handshake.HandshakeResultEvent;
import com.wellara.conn.core.handler.login.LoginResultEvent;
import com.wellara.conn.core.handler.uniq.UniqueInboundHandler;
import com.wellara.conn.core.handler.uniq.UniqueOutboundHandler;
import com.wellara.conn.core.uint.UInt32;
import com.wellara.conn.core.util.ConnLog;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPipeline;

/**
 * 用户连接，需要握手的版本。<p>
 * 具备 {@link Handshake} 所描述的能力。
 * </p>
 */

public class UaWithHandshake extends UserConnection {

    private static final String TAG = "UaWithHandshake";

    /**
     * Field initializers run before the constructor body, so the handshake exists when it is
     * registered as an observer below.
     */
    private final Handshake handshake =
            new Handshake(this, Cmd.HAND_SHAKE_USER_CONNECTION);

    UaWithHandshake(UInt32 uid) {
        super(uid, Version.V_1);

        registerConnStateObserver(handshake);
        // login is the inherited field created in UserConnection and is started only after the
        // handshake succeeds.
        registerConnStateObserver(login);
    }

    @Override
    protected void onChannelActive(ChannelHandlerContext ctx) {
        // The base handling runs first, before the handshake is started.
        super.onChannelActive(ctx);
        ConnLog.i(TAG, "1. channelActive, start handshake");
        handshake.handshake();
    }

    @Override
    protected void onUserEvent(Object event) {
        super.onUserEvent(event);

        // A failed handshake falls through, and neither branch acts on it.
        boolean isHandshakeSucc = event instanceof HandshakeResultEvent && ((HandshakeResultEvent) event).success;

        if (isHandshakeSucc) {
            ConnLog.i(TAG, "2. handshake success, start login");
            login.login();
            // Returns so a handshake event is not also tested as a login result.
            return;
        }

        boolean isLoginSucc = event instanceof LoginResultEvent && ((LoginResultEvent) event).success;
        if (isLoginSucc) {
            ConnLog.i(TAG, "3. login success, prepared for business msg. Oh Ye!");
            return;
        }
    }

    @Override
    protected void assembleInBondPipeline(ChannelPipeline pipeline) {
        super.assembleInBondPipeline(pipeline);

        // Added after the base inbound handlers, so decryption sees their output and the unique
        // filter then sees plain bodies.
        pipeline.addLast("inke-decrypt",
                new DecryptBody(this, handshake::decrypt));
        pipeline.addLast("unique-msg",
                new UniqueInboundHandler(getUnique()));
    }

    @Override
    protected void assembleOutboundPipeline(ChannelPipeline pipeline) {
        super.assembleOutboundPipeline(pipeline);

        // Netty runs outbound handlers from the tail toward the head, so the encryptor added after
        // this one sees each write first, and both see it before the superclass handlers.
        pipeline.addLast("reliable-support",
                new UniqueOutboundHandler(getUnique()));
        pipeline.addLast("inke-encrypt",
                new EncryptBody(this, handshake::encrypt));
    }
}
