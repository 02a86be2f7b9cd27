/*
 * Serialises an InkeProtocol into one frame: the fixed header fields in a set order, a two-byte
 * length, then an optional length-prefixed JSON header and the body. The Netty hook delegates to
 * encode(msg), which builds its own buffer, so encode(msg) also works outside a pipeline.
 */
package com.wellara.conn.core.codec;

import com.wellara.conn.core.InkeProtocol;
import com.wellara.conn.core.util.ConnUtils;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;

/**
 * Writes an InkeProtocol as one frame. An empty body is replaced by the bytes of text.
 */
public class Encoder extends MessageToByteEncoder<InkeProtocol> implements InkeNettyHandler {

    public Encoder() {
        super(InkeProtocol.class);
    }

    @Override
    protected void encode(ChannelHandlerContext ctx, InkeProtocol msg, ByteBuf out) {
        ByteBuf frame = encode(msg);
        out.writeBytes(frame);
        // The frame's bytes are already copied into Netty's output, so the temporary buffer is
        // released here.
        frame.release();
    }

    public ByteBuf encode(InkeProtocol msg) {
        byte[] body = ConnUtils.isArrayEmpty(msg.body) && msg.text != null
                ? ConnUtils.str2Bytes(msg.text) : msg.body;
        // Only a mark with the high bit set, such as 0x89, carries a header, and a null
        // headerInJson still writes a zero-length header.
        byte[] header = msg.mark.isHighBitSet() ? ConnUtils.str2Bytes(msg.headerInJson == null ? "" : msg.headerInJson) : null;
        // Covers everything after the length field: a 2-byte header "{}" and a 10-byte body give
        // 10 + 2 + 2 = 14, and without a header it is just the body size.
        int length = body.length + (header == null ? 0 : 2 + header.length);
        ByteBuf buf = Unpooled.buffer(InkeProtocol.HEADER_LENGTH + length);
        msg.mark.writeToByteBuf(buf);
        msg.version.writeToByteBuf(buf);
        msg.basic.writeToByteBuf(buf);
        msg.cmd.writeToByteBuf(buf);
        msg.seq.writeToByteBuf(buf);
        msg.uid.writeToByteBuf(buf);
        msg.session.writeToByteBuf(buf);
        msg.rescode.writeToByteBuf(buf);
        buf.writeShort(length);
        if (header != null) {
            buf.writeShort(header.length);
            buf.writeBytes(header);
        }
        buf.writeBytes(body);
        return buf;
    }
}
