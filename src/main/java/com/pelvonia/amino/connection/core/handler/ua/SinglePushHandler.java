/*
 * Hands push payloads to a string callback. Only cmdPush messages with resSuccess and non-empty
 * content reach it, and every inbound message is forwarded afterwards.
 */
package com.pelvonia.amino.connection.core.handler.ua;

import android.text.TextUtils;

import com.pelvonia.amino.connection.core.AminoConnection;
import com.pelvonia.amino.connection.core.AminoHandler;
import com.pelvonia.amino.connection.core.protocol.AminoProtocolConstants;
import com.pelvonia.amino.connection.core.protocol.AminoProtocolMessage;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

import rx.functions.Action1;

@AminoHandler
public class SinglePushHandler extends SimpleChannelInboundHandler<AminoProtocolMessage> {

    private static final String logTag = "SinglePushHandler";
    private final AminoConnection connection;
    private final Action1<String> callback;

    public SinglePushHandler(AminoConnection connection, Action1<String> callback) {
        super(AminoProtocolMessage.class);
        this.connection = connection;
        this.callback = callback;
    }

    @Override
    protected void channelRead0(final ChannelHandlerContext context, final AminoProtocolMessage message) throws Exception {
        if (message.cmd.equals(AminoProtocolConstants.Cmd.cmdPush)
                && message.resCode.equals(AminoProtocolConstants.ResCode.resSuccess)) {
            final String msg = message.content;
            // Both null and empty content are skipped.
            if (!TextUtils.isEmpty(msg)) {
                // Any exception from the callback is caught and logged through the connection, so
                // the read still reaches fireChannelRead and the error does not propagate into the
                // pipeline.
                try {
                    callback.call(msg);
                } catch (Exception e) {
                    connection.logError(logTag, "分发push信息过程中发生异常", e);
                }
            }
        }
        context.fireChannelRead(message);
    }
}
