/*
 * Serialises an AminoProtocolMessage into a single buffer by writing the header fields in the same
 * order the decoder reads them, followed by the body.
 */
package com.pelvonia.amino.connection.core.handler;

import com.pelvonia.amino.connection.core.AminoConnection;
import com.pelvonia.amino.connection.core.AminoHandler;
import com.pelvonia.amino.connection.core.primitives.UInt16;
import com.pelvonia.amino.connection.core.protocol.AminoProtocolMessage;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToMessageEncoder;

import java.util.List;

@AminoHandler
public class AminoProtocolEncoder extends MessageToMessageEncoder<AminoProtocolMessage> {

    private static final String TAG = "AminoProtocolEncoder";
    private final AminoConnection connection;

    public AminoProtocolEncoder(AminoConnection connection) {
        super(AminoProtocolMessage.class);
        this.connection = connection;
    }

    @Override
    protected void encode(ChannelHandlerContext ctx, AminoProtocolMessage msg, List<Object> out) throws Exception {
        encodeMessage(ctx, msg, out);
    }

    protected void encodeMessage(ChannelHandlerContext ctx, AminoProtocolMessage msg, List<Object> out) throws Exception {
        // getFrameLength only sets the starting capacity; the unpooled buffer grows if the writes
        // need more room.
        ByteBuf byteBuf = Unpooled.buffer(msg.getFrameLength());
        msg.mark.writeTo(byteBuf);
        msg.version.writeTo(byteBuf);
        msg.basic.writeTo(byteBuf);
        msg.cmd.writeTo(byteBuf);
        msg.seq.writeTo(byteBuf);
        msg.uid.writeTo(byteBuf);
        msg.session.writeTo(byteBuf);
        msg.rescode.writeTo(byteBuf);
        // The written length always comes from body.length, replacing any value the caller set and
        // changing the message itself; for a 3-byte body the field is 3 and the decoder sees an 18
        // + 2 + 3 = 23-byte frame.
        msg.bodyLength = UInt16.valueOf(msg.body.length);
        msg.bodyLength.writeTo(byteBuf);
        byteBuf.writeBytes(msg.body);
        out.add(byteBuf);
    }
}
