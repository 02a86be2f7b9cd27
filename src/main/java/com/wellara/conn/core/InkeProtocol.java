package com.wellara.conn.core;

import com.wellara.conn.core.constant.Basic;
import com.wellara.conn.core.constant.Mark;
import com.wellara.conn.core.constant.ResCode;
import com.wellara.conn.core.uint.UInt16;
import com.wellara.conn.core.uint.UInt32;
import com.wellara.conn.core.uint.UInt8;

import java.nio.charset.Charset;

/**
 * One frame of the long connection: a 20-byte header (mark, version, basic, cmd, seq, uid, session,
 * rescode, length) and the body. With a mark whose high bit is set, the length also covers a
 * UInt16-prefixed JSON header (headerInJson) in front of the body. text is the body as a string,
 * filled by the body decoders on the way in and encoded in place of an empty body on the way out.
 */
public final class InkeProtocol {

    public static final Charset ENCODING = Charset.forName("UTF-8");
    public static final byte[] EMPTY_BODY = new byte[0];
    public static final int HEADER_LENGTH = 20;
    /** Offset of the UInt16 length field. */
    public static final int LENGTH_FIELD_OFFSET = 18;
    public static final int MAX_FRAME_LENGTH = 1048576;

    public UInt8 mark = Mark.NORMAL;
    public UInt16 version = UInt16.of(0);
    public UInt8 basic = Basic.NORMAL;
    public UInt16 cmd = UInt16.of(0);
    public UInt16 seq = UInt16.of(0);
    public UInt32 uid = UInt32.of(0);
    public UInt32 session = UInt32.of(0);
    public UInt16 rescode = ResCode.REQUEST_RESPONSE;
    public byte[] body = EMPTY_BODY;
    public String text = "";
    public String headerInJson = "";

    @Override
    public String toString() {
        return "InkeProtocol{" +
                "cmd=" + cmd +
                ", seq=" + seq +
                ", uid=" + uid +
                ", rescode=" + rescode +
                ", mark=" + mark +
                ", version=" + version +
                ", basic=" + basic +
                ", session=" + session +
                ", header=" + headerInJson +
                ", text=" + text +
                ", bodyLength=" + body.length +
                '}';
    }
}
