package com.wellara.conn.core.handler.uniq;

import android.text.TextUtils;

import com.wellara.conn.core.InkeProtocol;
import com.wellara.conn.core.codec.InkeNettyHandler;
import com.wellara.conn.core.util.ConnLog;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

import org.json.JSONObject;

/**
 * Drops inbound messages whose id was already seen (the socket and the SA HTTP backup share one
 * Unique, so a message arriving by both is handled once).
 */
public class UniqueInboundHandler extends ChannelInboundHandlerAdapter implements InkeNettyHandler {

    private final Unique unique;

    public UniqueInboundHandler(Unique unique) {
        this.unique = unique;
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        if (msg instanceof InkeProtocol && isDuplicate((InkeProtocol) msg)) {
            ConnLog.d("Unique", "duplicate msg dropped: " + msg);
            return;
        }
        ctx.fireChannelRead(msg);
    }

    public boolean isDuplicate(InkeProtocol msg) {
        long id = msgId(msg);
        return id > 0 && unique.checkAndAdd(id);
    }

    static long msgId(InkeProtocol msg) {
        if (TextUtils.isEmpty(msg.headerInJson)) {
            return 0;
        }
        try {
            return new JSONObject(msg.headerInJson).optLong("msgid");
        } catch (Exception e) {
            return 0;
        }
    }
}
