/*
 * Splits the inbound byte stream into frames and turns each frame into an AminoProtocolMessage.
 * Each frame's length comes from a 2-byte field that sits after an 18-byte header. The superclass
 * buffers bytes until a whole frame is present, then decode hands that frame to parseMessage. The
 * frame is released once the fields and a copied body have been read out, so the returned message
 * holds no reference to the buffer.
 */
package com.pelvonia.amino.connection.core.handler;

import androidx.annotation.NonNull;

import com.pelvonia.amino.connection.core.AminoConnection;
import com.pelvonia.amino.connection.core.AminoHandler;
import com.pelvonia.amino.connection.core.primitives.UInt16;
import com.pelvonia.amino.connection.core.primitives.UInt32;
import com.pelvonia.amino.connection.core.primitives.UInt8;
import com.pelvonia.amino.connection.core.protocol.AminoProtocolMessage;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;
import io.netty.util.ReferenceCountUtil;

@AminoHandler
public class AminoProtocolDecoder extends LengthFieldBasedFrameDecoder {

    private static final String TAG = "AminoProtocolDecoder";
    private final AminoConnection connection;

    /**
     * With adjustment and strip both zero, a frame is 18 + 2 + the length value bytes, header
     * included, and nothing is cut off; a body length of 5 gives a 25-byte frame.
     */
    public AminoProtocolDecoder(AminoConnection connection) {
        // 最大帧 1MB, 2 字节的包体长度字段位于 18 字节头部之后
        super(1048576, 18, 2, 0, 0);
        this.connection = connection;
    }

    @Override
    public Object decode(ChannelHandlerContext ctx, ByteBuf in) throws Exception {
        // Null means a complete frame has not arrived yet; the superclass keeps the partial bytes
        // for the next call.
        ByteBuf frame = (ByteBuf) super.decode(ctx, in);
        if (frame == null) {
            return null;
        }
        try {
            return parseMessage(frame);
        } finally {
            // The frame is a separate buffer owned here; releasing it in finally frees it even
            // when parsing throws.
            ReferenceCountUtil.release(frame);
        }
    }

    @NonNull
    private AminoProtocolMessage parseMessage(ByteBuf frame) {
        AminoProtocolMessage protocolMessage = new AminoProtocolMessage();
        //标识
        protocolMessage.mark = UInt8.read(frame);
        //协议版本
        protocolMessage.version = UInt16.read(frame);
        //基础协议
        protocolMessage.basic = UInt8.read(frame);
        //协议命令
        protocolMessage.cmd = UInt16.read(frame);
        //协议SEQ
        protocolMessage.seq = UInt16.read(frame);
        //uid
        protocolMessage.uid = UInt32.read(frame);
        //会话组
        protocolMessage.session = UInt32.read(frame);
        //包体状态码
        protocolMessage.rescode = UInt16.read(frame);
        //包体长度
        protocolMessage.bodyLength = UInt16.read(frame);
        byte[] body = AminoProtocolMessage.EMPTY_BYTES;
        //包体内容
        if (frame.readableBytes() > 0) {
            // The slice starts at the current reader index without moving it; because the frame
            // was cut using this same length field, bodyLength equals the bytes left.
            ByteBuf request = frame.slice(frame.readerIndex(), protocolMessage.bodyLength.intValue());
            body = new byte[request.readableBytes()];
            request.readBytes(body);
        }
        protocolMessage.body = body;
        return protocolMessage;
    }

}
