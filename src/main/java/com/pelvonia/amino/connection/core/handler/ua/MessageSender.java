/*
 * Sends commands on the channel most recently made active and reports their outcome to per-message
 * SendListener callbacks. Listeners sit in a static map keyed by sequence number; the map is
 * shared by every instance and guarded by synchronizing on it. Write completion calls
 * onSendSuccess or onSendFailure, and any inbound message carrying the same sequence is passed to
 * onSendMessage. Sending works only after channelActive has stored a context; before that, or once
 * the channel is inactive, a send fails at once and asks the connection to reconnect.
 */
package com.pelvonia.amino.connection.core.handler.ua;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.pelvonia.amino.base.utils.log.Logger;
import com.pelvonia.amino.connection.core.AminoConnection;
import com.pelvonia.amino.connection.core.AminoHandler;
import com.pelvonia.amino.connection.core.SendListener;
import com.pelvonia.amino.connection.core.primitives.UInt16;
import com.pelvonia.amino.connection.core.primitives.UInt32;
import com.pelvonia.amino.connection.core.protocol.AminoProtocolConstants;
import com.pelvonia.amino.connection.core.protocol.AminoProtocolMessage;

import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.util.concurrent.Future;
import io.netty.util.concurrent.GenericFutureListener;

import java.util.Iterator;
import java.util.Map;

@AminoHandler
@ChannelHandler.Sharable
public class MessageSender extends SimpleChannelInboundHandler<AminoProtocolMessage> {

    private final static String logTag = "a";

    /**
     * Written by channelActive on the event loop and read by callers on other threads, hence
     * volatile. Because the handler is sharable, it holds the context of the last channel that
     * became active.
     */
    private volatile ChannelHandlerContext channelContext;

    /**
     * A listener stays here after its write completes and is dropped only by removeListener.
     */
    private final static Map<UInt16, SendListener> listeners = new ArrayMap<>();
    private final AminoConnection connection;
    private final UInt32 clientId;

    public MessageSender(AminoConnection connection, UInt32 clientId) {
        super(AminoProtocolMessage.class);
        this.connection = connection;
        this.clientId = clientId;
    }

    @Override
    public void channelActive(ChannelHandlerContext context) throws Exception {
        super.channelActive(context);
        this.channelContext = context;
    }

    @Override
    protected void channelRead0(final ChannelHandlerContext context,
                                final AminoProtocolMessage message) throws Exception {

        SendListener listener;
        synchronized (listeners) {
            // Replies are matched to requests by sequence number alone.
            listener = listeners.get(message.seq);
        }
        if (listener != null) {
            listener.onSendMessage(message);
        }
        context.fireChannelRead(message);
    }

    @Override
    public void channelWritabilityChanged(ChannelHandlerContext ctx) throws Exception {
        super.channelWritabilityChanged(ctx);
    }

    /**
     * Compares by identity and removes only the first entry holding this listener.
     */
    public boolean removeListener(@NonNull SendListener listener) {
        synchronized (listeners) {
            Iterator<SendListener> iterator = listeners.values().iterator();
            while (iterator.hasNext()) {
                if (iterator.next() == listener) {
                    iterator.remove();
                    return true;
                }
            }
            return false;
        }
    }

    public void send(@NonNull final UInt16 cmd,
                     @NonNull final byte[] content,
                     @Nullable final SendListener listener) {
        sendNow(cmd, content, listener, isChannelActive());
    }

    /**
     * Takes the same path as send, but any exception thrown while building or writing is printed
     * instead of reaching the caller.
     */
    public void sendSafely(@NonNull final UInt16 cmd,
                    @NonNull final byte[] content,
                    @Nullable final SendListener listener) {
        try {
            sendNow(cmd, content, listener, isChannelReady());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isChannelReady() {
        return isChannelActive();
    }

    private void sendNow(@NonNull final UInt16 cmd,
                         @NonNull final byte[] content,
                         @Nullable final SendListener listener,
                         boolean channelReady) {
        if (!channelReady) {
            Logger.warn("有消息要发送了，但是还不能发送，重新链接");
            if (listener != null) {
                listener.onSendFailure();
            }
            // The listener hears of the failure before the reconnect is requested, and this
            // message is not sent again.
            if (!connection.isConnected()) {
                connection.reconnect();
            }
        } else {
            final AminoProtocolMessage message = buildMessage(cmd, content);
            final ChannelFuture future = channelContext.writeAndFlush(message);

            // The listener is stored before addListener below, so even if the write has already
            // finished, Netty calls back at once and the lookup still finds it.
            synchronized (listeners) {
                if (listener != null) {
                    listeners.put(message.seq, listener);
                }
            }

            future.addListener(new GenericFutureListener<Future<? super Void>>() {
                @Override
                public void operationComplete(Future<? super Void> future) throws Exception {
                    synchronized (listeners) {
                        // Looked up again by sequence, so a listener removed before the write
                        // finished gets no callback.
                        SendListener listener = listeners.get(message.seq);
                        if (listener != null) {
                            if (future.isSuccess()) {
                                listener.onSendSuccess();
                            } else {
                                listener.onSendFailure();
                            }
                        }
                    }
                }
            });
        }
    }

    private boolean isChannelActive() {
        return channelContext != null
                && channelContext.channel() != null
                && channelContext.channel().isActive();
    }

    @NonNull
    private AminoProtocolMessage buildMessage(UInt16 cmd, byte[] bytes) {
        AminoProtocolMessage message = new AminoProtocolMessage();
        message.basic = AminoProtocolConstants.Basic.basicOff;
        message.rescode = AminoProtocolConstants.ResCode.resOk;
        message.seq = connection.nextSequence();
        message.uid = clientId;
        message.body = bytes;
        message.bodyLength = UInt16.valueOf(bytes.length);
        message.cmd = cmd;
        return message;
    }
}
