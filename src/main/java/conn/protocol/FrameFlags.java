/*
 * Holds a UInt8 flag constant of 137 and tests bit 7 of a byte or int, so 0x89 passes and 0x09
 * fails.
 */
package conn.protocol;

import com.wellara.conn.core.uint.UInt8;

public class FrameFlags {

    public static final UInt8 FLAG_VALUE;

    static {
        UInt8.of(9);
        FLAG_VALUE = UInt8.of(137);
    }

    public static boolean isHighBitSet(byte b) {
        return (b & 0x80) == 0x80;
    }

    public static boolean isHighBitSet(int b) {
        return (b & 0x80) == 0x80;
    }

}
