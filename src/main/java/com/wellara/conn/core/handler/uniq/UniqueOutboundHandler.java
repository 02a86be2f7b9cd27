/*
 * Adds the highest received message id, from the Unique shared with the inbound side, as "maxid"
 * to the JSON header of each outbound frame whose mark has the high bit. It must see the message
 * before Encoder serialises headerInJson.
 */
package com.wellara.conn.core.handler.uniq;

import android.text.TextUtils;

import com.wellara.conn.core.InkeProtocol;
import com.wellara.conn.core.codec.InkeNettyHandler;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelOutboundHandlerAdapter;
import io.netty.channel.ChannelPromise;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reliable delivery: every outbound frame with a header tells the server the highest message id
 * received ("maxid"), so the server resends only newer ones.
 */
public class UniqueOutboundHandler extends ChannelOutboundHandlerAdapter implements InkeNettyHandler {

    private final Unique unique;

    public UniqueOutboundHandler(Unique unique) {
        this.unique = unique;
    }

    @Override
    public void write(ChannelHandlerContext ctx, Object msg, ChannelPromise promise) throws Exception {
        if (msg instanceof InkeProtocol) {
            addLocalMaxId((InkeProtocol) msg);
        }
        ctx.write(msg, promise);
    }

    public void addLocalMaxId(InkeProtocol msg) {
        // Frames without the header mark bit would not send a header, so they are left alone.
        if (!msg.mark.isHighBitSet()) {
            return;
        }
        try {
            JSONObject header = TextUtils.isEmpty(msg.headerInJson) ? new JSONObject() : new JSONObject(msg.headerInJson);
            // Overwrites any earlier maxid. With header {"a":1} and max id 42 the result is
            // {"a":1,"maxid":42}. A header that is not valid JSON throws above, and the write
            // never reaches ctx.write.
            header.put("maxid", unique.getMaxId());
            msg.headerInJson = header.toString();
        } catch (JSONException e) {
            throw new RuntimeException("impossible", e);
        }
    }
}
