/*
 * Delivers broadcast notifications from the connection to a string callback. Each inbound message
 * whose cmd is cmdNotify is logged, along with identity hashes of the context and the handler, and
 * its non-empty content is handed to the callback. Every message, whether a notification or not,
 * is then passed on to the next inbound handler.
 */
package com.pelvonia.amino.connection.core.handler.sa;

import android.text.TextUtils;

import com.pelvonia.amino.base.utils.log.Logger;
import com.pelvonia.amino.connection.core.AminoConnection;
import com.pelvonia.amino.connection.core.AminoHandler;
import com.pelvonia.amino.connection.core.protocol.AminoProtocolConstants;
import com.pelvonia.amino.connection.core.protocol.AminoProtocolMessage;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

import rx.functions.Action1;

@AminoHandler
public class BroadcastHandler extends SimpleChannelInboundHandler<AminoProtocolMessage> {

    private static final String logTag = "BroadcastHandler";

    private final AminoConnection connection;
    private final Action1<String> callback;

    public BroadcastHandler(AminoConnection connection, Action1<String> callback) {
        super(AminoProtocolMessage.class);
        this.connection = connection;
        this.callback = callback;
    }

    @Override
    protected void channelRead0(final ChannelHandlerContext context, final AminoProtocolMessage message) throws Exception {
        if (message.cmd.equals(AminoProtocolConstants.Cmd.cmdNotify)) {
            Logger.debug("收到广播消息：", System.identityHashCode(context), System.identityHashCode(this), message);

            String msg = message.content;
            // TextUtils.isEmpty is true for both null and empty content, so the callback only
            // receives text with at least one character.
            if (!TextUtils.isEmpty(msg)) {
                callback.call(msg);
            }
        }

        context.fireChannelRead(message);
    }
}
