/*
 * Logs the client in on every new channel and keeps retrying until the server accepts. The login
 * is a cmdAck message whose body is a bus message built from the client id and the parsed session
 * key. A successful cmdAck reply stores the returned group id as the connection's session id and
 * raises LoginSuccessEvent for later handlers. A failed one schedules a resend after one second.
 * Every inbound message is forwarded after these checks.
 */
package com.pelvonia.amino.connection.core.handler.ua;

import androidx.annotation.Nullable;

import com.quavatro.cyvozo.json.Jsons;
import com.pelvonia.amino.base.utils.log.Logger;
import com.quavatro.cyvozo.base.utils.rx.RxExecutors;
import com.pelvonia.amino.connection.core.AminoConnection;
import com.pelvonia.amino.connection.core.AminoHandler;
import com.pelvonia.amino.connection.core.primitives.UInt32;
import com.pelvonia.amino.connection.core.protocol.AminoProtocolConstants;
import com.pelvonia.amino.connection.core.protocol.AminoProtocolMessage;
import com.pelvonia.amino.connection.core.utils.Strings;
import com.google.gson.annotations.SerializedName;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action0;

@AminoHandler
public class LoginHandler extends SimpleChannelInboundHandler<AminoProtocolMessage> {

    private static final String logTag = "LoginHandler";


    private final String sessionKey;
    private final UInt32 clientId;
    private final AminoConnection connection;

    public LoginHandler(AminoConnection connection, String sessionKey, UInt32 clientId) {
        super(AminoProtocolMessage.class);
        this.connection = connection;
        this.sessionKey = sessionKey;
        this.clientId = clientId;
    }

    @Override
    public void channelActive(ChannelHandlerContext context) throws Exception {
        // The login is written right after the active event is passed on, so nothing else is
        // needed to start it.
        super.channelActive(context);
        sendLogin(context);
    }

    @Override
    protected void channelRead0(final ChannelHandlerContext context, final AminoProtocolMessage message) throws Exception {
        // 如果回来的是resError的话，就重新发消息
        if (message.resCode.equals(AminoProtocolConstants.ResCode.resError)
                && !message.cmd.equals(AminoProtocolConstants.Cmd.cmdAck)) {
            // A resError reply with any other cmd triggers an immediate resend. A resError cmdAck
            // is resent only by the delayed resend below.
            sendLogin(context);
        }

        // 登陆返回ACK应答
        if (message.cmd.equals(AminoProtocolConstants.Cmd.cmdAck)) {
            if (message.resCode.equals(AminoProtocolConstants.ResCode.resSuccess)) {
                Logger.debug("登陆成功了 msg: %s", message.content);
                // The session id is set before the event fires, so handlers reacting to
                // LoginSuccessEvent already see it.
                handleLoginResult(message);
                context.fireUserEventTriggered(new LoginSuccessEvent());
            } else {
                Logger.warn("登陆失败, 重新登陆 resCode: %s, msg: %s", message.resCode, message);
                // 每次等待1秒后重新登陆
                long nextDelay = 1;
                // The resend runs later on the I/O scheduler. Connection state is checked when the
                // delay ends rather than now, so no login is written to a connection that dropped
                // in the meantime.
                RxExecutors.Io.delay(new Action0() {
                    @Override
                    public void call() {
                        if (connection.isConnected()) {
                            sendLogin(context);
                        }
                    }
                }, nextDelay, TimeUnit.SECONDS);
            }
        }
        context.fireChannelRead(message);
    }

    private void handleLoginResult(AminoProtocolMessage message) {
        // Expects JSON whose bus_buf array holds, at index 0, a JSON string such as
        // {"retcode":0,"gid":"g1"}, which sets session id g1. A missing or empty array, a parse
        // error or a null result leaves the session id unchanged.
        final JSONArray array = parseBusBuf(message.content);
        if (array != null && array.length() > 0) {
            try {
                LoginResult result = Jsons.fromJson(array.getString(0), LoginResult.class);
                if (result != null) {
                    connection.setSessionId(result.groupId);
                }
            } catch (JSONException ignored) {
            }
        }
    }

    private static class LoginResult {
        @SerializedName("retcode")
        public int retCode;
        @SerializedName("gid")
        public String groupId;
    }

    /**
     * Each attempt takes a new sequence number from the connection, so retries go out as distinct
     * messages.
     */
    private void sendLogin(ChannelHandlerContext context) {
        final AminoProtocolMessage message = new AminoProtocolMessage();
        message.basic = AminoProtocolConstants.Basic.basicOff;
        message.cmd = AminoProtocolConstants.Cmd.cmdAck;
        message.resCode = AminoProtocolConstants.ResCode.resOk;
        message.uid = clientId;
        message.seq = connection.nextSequence();

        final String msg = AminoConnection.buildBusMessage(clientId, Strings.parseJson(sessionKey));

        message.body = Strings.toBytes(msg);
        context.writeAndFlush(message);
    }

    /**
     * Returns null rather than throwing when the text is not a JSON object or has no bus_buf
     * array.
     */
    @Nullable
    private static JSONArray parseBusBuf(String r) {
        try {
            JSONObject object = new JSONObject(r);
            return object.getJSONArray("bus_buf");
        } catch (JSONException e) {
            return null;
        }
    }
}
