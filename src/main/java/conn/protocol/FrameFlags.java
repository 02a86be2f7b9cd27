package conn.protocol;

import app.link.conn.core.number.ByteValue;

public class FrameFlags {

    public static final ByteValue FLAG_VALUE;

    static {
        ByteValue.of(9);
        FLAG_VALUE = ByteValue.of(137);
    }

    public static boolean isHighBitSet(byte b) {
        return (b & 0x80) == 0x80;
    }

    public static boolean isHighBitSet(int b) {
        return (b & 0x80) == 0x80;
    }

}
