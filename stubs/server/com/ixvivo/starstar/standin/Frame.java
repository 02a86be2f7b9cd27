/*
 * Stand-in for the app's back end (long connection): one frame of the long-connection wire format
 * as the client's codec writes and reads it (com.wellara.conn.core.codec.Encoder/Decoder):
 * mark u8, version u16, basic u8, cmd u16, seq u16, uid u32, session u32, rescode u16, length u16,
 * then `length` bytes; when the mark's high bit is set those bytes start with a u16 header length
 * and the header JSON, the rest is the body. All numbers big-endian.
 */
package com.ixvivo.starstar.standin;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.nio.charset.StandardCharsets;

public final class Frame {
    public static final int MARK = 0x09;
    public static final int MARK_WITH_HEADER = 0x89;
    public static final int HEADER_LENGTH = 20;

    public int mark = MARK;
    public int version = 2;
    public int basic;
    public int cmd;
    public int seq;
    public long uid;
    public long session;
    public int rescode;
    public String header = "";
    public byte[] body = new byte[0];

    public String text() {
        return new String(body, StandardCharsets.UTF_8);
    }

    public Frame text(String text) {
        body = text.getBytes(StandardCharsets.UTF_8);
        return this;
    }

    /** A reply to this frame: same cmd, seq, uid, session, mark and version. */
    public Frame reply() {
        Frame f = new Frame();
        f.mark = mark;
        f.version = version;
        f.basic = basic;
        f.cmd = cmd;
        f.seq = seq;
        f.uid = uid;
        f.session = session;
        return f;
    }

    public ByteBuf encode() {
        byte[] head = header.getBytes(StandardCharsets.UTF_8);
        boolean withHeader = (mark & 0x80) != 0;
        int length = body.length + (withHeader ? 2 + head.length : 0);
        ByteBuf buf = Unpooled.buffer(HEADER_LENGTH + length);
        buf.writeByte(mark);
        buf.writeShort(version);
        buf.writeByte(basic);
        buf.writeShort(cmd);
        buf.writeShort(seq);
        buf.writeInt((int) uid);
        buf.writeInt((int) session);
        buf.writeShort(rescode);
        buf.writeShort(length);
        if (withHeader) {
            buf.writeShort(head.length);
            buf.writeBytes(head);
        }
        buf.writeBytes(body);
        return buf;
    }

    /** Reads one whole frame (as split by a length-field frame decoder at offset 18, 2 bytes). */
    public static Frame decode(ByteBuf buf) {
        Frame f = new Frame();
        f.mark = buf.readUnsignedByte();
        f.version = buf.readUnsignedShort();
        f.basic = buf.readUnsignedByte();
        f.cmd = buf.readUnsignedShort();
        f.seq = buf.readUnsignedShort();
        f.uid = buf.readUnsignedInt();
        f.session = buf.readUnsignedInt();
        f.rescode = buf.readUnsignedShort();
        int length = buf.readUnsignedShort();
        if ((f.mark & 0x80) != 0 && length >= 2) {
            int headLength = buf.readUnsignedShort();
            byte[] head = new byte[headLength];
            buf.readBytes(head);
            f.header = new String(head, StandardCharsets.UTF_8);
            length -= 2 + headLength;
        }
        f.body = new byte[length];
        buf.readBytes(f.body);
        return f;
    }

    @Override
    public String toString() {
        return "Frame{cmd=" + cmd + ", seq=" + seq + ", uid=" + uid + ", rescode=" + rescode
                + ", header=" + header + ", body=" + text() + '}';
    }
}
