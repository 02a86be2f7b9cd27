/*
 * Fills an inbound message's text from its body, gunzipping first when the body starts with the
 * gzip magic bytes. Messages with an empty body and subscribe replies keep their text untouched.
 * The message is always forwarded unless decoding throws.
 */
package com.wellara.conn.core.codec;

import com.wellara.conn.core.InkeConnection;
import com.wellara.conn.core.InkeProtocol;
import com.wellara.conn.core.constant.Cmd;
import com.wellara.conn.core.util.ConnUtils;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

/**
 * Turns an inbound body into text, gunzipping it first when it starts with the gzip magic. The
 * subscribe reply's body is binary and keeps an empty text.
 */
public class UnzipBody extends ChannelInboundHandlerAdapter implements InkeNettyHandler {

    private final InkeConnection conn;

    public UnzipBody(InkeConnection conn) {
        this.conn = conn;
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        if (msg instanceof InkeProtocol) {
            // An IOException from a corrupt gzip body propagates out of channelRead, so
            // fireChannelRead below is not reached for that message.
            decodeBody((InkeProtocol) msg);
        }
        ctx.fireChannelRead(msg);
    }

    public void decodeBody(InkeProtocol msg) throws IOException {
        if (ConnUtils.isArrayEmpty(msg.body) || Cmd.SUBSCRIBE_ROOM_BROADCAST.equals(msg.cmd)) {
            return;
        }
        msg.text = ConnUtils.bytes2Str(isGzip(msg.body) ? gunzip(msg.body) : msg.body);
    }

    private static boolean isGzip(byte[] data) {
        // Needs at least three bytes, so a body of exactly the two magic bytes is treated as plain
        // text.
        return data.length > 2 && (data[0] & 0xFF) == 0x1F && (data[1] & 0xFF) == 0x8B;
    }

    private static byte[] gunzip(byte[] data) throws IOException {
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
            // Starts at twice the input size and grows as needed. Data is read in 1 KB chunks
            // until the stream reports end with -1.
            ByteArrayOutputStream out = new ByteArrayOutputStream(data.length * 2);
            byte[] buf = new byte[1024];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }
}
