package com.wellara.conn.core.codec;

import com.wellara.conn.core.InkeProtocol;
import com.wellara.conn.core.uint.UInt16;
import com.wellara.conn.core.uint.UInt32;
import com.wellara.conn.core.uint.UInt8;
import com.wellara.conn.core.util.ConnUtils;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;
import io.netty.util.ReferenceCountUtil;

/**
 * Splits the stream into frames by the UInt16 length at offset 18 and reads each into an
 * InkeProtocol, in the order Encoder writes. text stays empty; the body decoders fill it.
 */
public class Decoder extends LengthFieldBasedFrameDecoder implements InkeNettyHandler {

    public Decoder() {
        super(InkeProtocol.MAX_FRAME_LENGTH, InkeProtocol.LENGTH_FIELD_OFFSET, 2, 0, 0);
    }

    /**
     * Returns null while a whole frame has not arrived. Callable without a context (the SA HTTP
     * backup decodes a response buffer with it).
     */
    @Override
    public InkeProtocol decode(ChannelHandlerContext ctx, ByteBuf in) throws Exception {
        ByteBuf frame = (ByteBuf) super.decode(ctx, in);
        if (frame == null) {
            return null;
        }
        try {
            return parse(frame);
        } finally {
            ReferenceCountUtil.release(frame);
        }
    }

    private InkeProtocol parse(ByteBuf frame) {
        InkeProtocol msg = new InkeProtocol();
        msg.mark = UInt8.readFromByteBuf(frame);
        msg.version = UInt16.readFromByteBuf(frame);
        msg.basic = UInt8.readFromByteBuf(frame);
        msg.cmd = UInt16.readFromByteBuf(frame);
        msg.seq = UInt16.readFromByteBuf(frame);
        msg.uid = UInt32.readFromByteBuf(frame);
        msg.session = UInt32.readFromByteBuf(frame);
        msg.rescode = UInt16.readFromByteBuf(frame);
        int length = frame.readUnsignedShort();
        if (msg.mark.isHighBitSet() && length >= 2) {
            byte[] header = new byte[frame.readUnsignedShort()];
            frame.readBytes(header);
            msg.headerInJson = ConnUtils.bytes2Str(header);
            length -= 2 + header.length;
        }
        byte[] body = new byte[length];
        frame.readBytes(body);
        msg.body = body;
        return msg;
    }
}
