/*
 * Extends the base connection with a handshake-then-login sequence and encrypted framing. When the
 * channel becomes active the handshake starts; a successful HandshakeEvent arriving as a user
 * event starts login, and a successful LoginEvent is only logged. The handshake handler supplies
 * the encrypt and decrypt functions used by the pipeline stages, and the shared message cache
 * backs the reliable-support and duplicate-message stages.
 */
package app.connection;

import app.conn.codec.BodyDecodeHandler;
import app.conn.codec.DecryptHandler;
import app.conn.codec.EncryptHandler;
import app.conn.handler.handshake.HandshakeEvent;
import app.conn.handler.handshake.HandshakeHandler;
import app.conn.handler.login.LoginEvent;
import app.conn.handler.reliable.ReliableSupportHandler;
import app.conn.handler.reliable.UniqueMessageHandler;
import app.conn.model.UserInfo;
import conn.protocol.MessageTypes;
import conn.protocol.PingCommand;
import app.conn.util.ConnLog;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPipeline;

@SuppressWarnings("unused")
public class HandshakeConnection extends Connection2 {

    public final HandshakeHandler handshakeHandler =
            new HandshakeHandler(this, MessageTypes.FIRST_TYPE);

    public HandshakeConnection(UserInfo userInfo) {
        super(userInfo, PingCommand.PING);
        // Both handlers are listeners; loginHandler is created in the base class but only
        // registered here, after the base listeners.
        addListener2(handshakeHandler);
        addListener2(loginHandler);
    }

    @Override
    public void onChannelActive2(ChannelHandlerContext ctx) {
        // Listeners are notified of the active channel before the handshake starts.
        super.onChannelActive2(ctx);
        ConnLog.debug("HandshakeConnection", "1. channelActive, start handshake");
        handshakeHandler.startHandshake();
    }

    @Override
    public void onUserEvent2(Object evt) {
        // The shutdown check in super only skips the listener fan-out; the handshake and login
        // checks below still run. Listeners, including both handlers, get the event before login
        // is started.
        super.onUserEvent2(evt);
        // 处理握手
        boolean isHandSuccess = evt instanceof HandshakeEvent && ((HandshakeEvent) evt).success;

        if (isHandSuccess) {
            ConnLog.debug("HandshakeConnection", "2. handshake success, start login");
            loginHandler.startLogin();
            return;
        }

        boolean isLoginSuccess = evt instanceof LoginEvent && ((LoginEvent) evt).success;
        if (isLoginSuccess) {
            ConnLog.debug("HandshakeConnection", "3. login success, prepared for business msg. Oh Ye!");
        }
    }

    /**
     * Inbound order after PacketDecoder: body decoding, then decryption through handshakeHandler's
     * decrypt, then duplicate filtering against the shared cache.
     */
    @Override
    public void addDecodeHandlers(ChannelPipeline pipeline) {
        super.addDecodeHandlers(pipeline);
        // 0. 报文体解码
        pipeline.addLast("inke-decode-body", new BodyDecodeHandler(this));
        // 1. 报文解密
        pipeline.addLast("inke-decrypt", new DecryptHandler(this, handshakeHandler::decrypt));
        pipeline.addLast("unique-msg", new UniqueMessageHandler(getCache()));
    }

    /**
     * Outbound handlers run from tail to head, so an outgoing packet is encrypted first, then
     * passes the reliable-support stage, then reaches PacketEncoder.
     */
    @Override
    public void addEncodeHandlers(ChannelPipeline pipeline) {
        super.addEncodeHandlers(pipeline);
        // 可靠消息支持
        pipeline.addLast("reliable-support", new ReliableSupportHandler(getCache()));
        // 报文加密
        pipeline.addLast("inke-encrypt", new EncryptHandler(this, handshakeHandler::encrypt));
    }
}
