/*
 * Holds one protocol frame as public mutable fields preset to protocol defaults, with a
 * consistency check and a size calculation. A frame is a fixed header of HEADER_LENGTH bytes
 * followed by bodyLength bytes of body. A caller that fills body must therefore also set
 * bodyLength, or validate() and getFrameLength() will not match the data.
 */
package com.pelvonia.amino.connection.core.protocol;

import com.pelvonia.amino.base.utils.guava.Preconditions;
import com.pelvonia.amino.connection.core.primitives.UInt16;
import com.pelvonia.amino.connection.core.primitives.UInt32;
import com.pelvonia.amino.connection.core.primitives.UInt8;

import java.util.Arrays;

public final class AminoProtocolMessage {

    public static final int MAX_BODY_LENGTH = 1048576;
    public static final UInt8 MARK = UInt8.valueOf(9);
    public static final UInt16 VERSION = UInt16.valueOf(2);
    public static final int BASE_HEADER_LENGTH = 18;
    public static final int LENGTH_FIELD_SIZE = 2;
    /**
     * The 18 base header bytes plus the 2-byte length field give 20.
     */
    public static final int HEADER_LENGTH = BASE_HEADER_LENGTH + LENGTH_FIELD_SIZE;
    /**
     * One shared zero-length array is the default for both body and extra.
     */
    public static final byte[] EMPTY_BYTES = new byte[0];
    public UInt8 mark = MARK;
    public UInt16 version = VERSION;
    public UInt8 basic = AminoProtocolConstants.Basic.basicOff;
    public UInt16 cmd = AminoProtocolConstants.Cmd.cmdDefault;
    public UInt16 seq = UInt16.valueOf(0);
    public UInt32 uid = UInt32.valueOf(0L);
    public UInt32 session = UInt32.valueOf(0L);
    public UInt16 rescode = UInt16.valueOf(0);
    public UInt16 bodyLength = UInt16.valueOf(0);
    public byte[] body = EMPTY_BYTES;
    public String text = "";
    public byte[] extra = EMPTY_BYTES;

    /**
     * Checks that mark equals MARK and that the body array's length equals bodyLength. For
     * example, a 5-byte body with bodyLength 5 passes.
     */
    public void validate() {
        Preconditions.b(MARK.equals(mark));
        Preconditions.b(bodyLength.intValue() >= 0);
        Preconditions.b(body.length == bodyLength.intValue());
    }

    /**
     * Full frame size is the body plus the 20-byte header, so bodyLength 100 gives 120.
     */
    public int getFrameLength() {
        return bodyLength.intValue() + (HEADER_LENGTH);
    }

    @Override
    public String toString() {
        return "AminoProtocolMessage{" +
                "mark=" + mark +
                ", seq=" + seq +
                ", cmd=" + cmd +
                ", uid=" + uid +
                ", text=" + text +
                ", bodyLength=" + bodyLength +
                ", rescode=" + rescode +
                ", version=" + version +
                ", basic=" + basic +
                ", session=" + session +
                ", body=" + Arrays.toString(body) +
                '}';
    }
}
