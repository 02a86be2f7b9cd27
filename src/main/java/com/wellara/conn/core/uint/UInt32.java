package com.wellara.conn.core.uint;

import io.netty.buffer.ByteBuf;

/**
 * Unsigned 32-bit value (uid, session), written big-endian. rawValue holds the 32 bits as an int,
 * which is the uid the app passes in.
 */
public final class UInt32 {

    public final int rawValue;

    private UInt32(int value) {
        this.rawValue = value;
    }

    public static UInt32 of(long value) {
        return new UInt32((int) value);
    }

    public static UInt32 valueOf(long value) {
        return new UInt32((int) value);
    }

    public long longValue() {
        return rawValue & 0xFFFFFFFFL;
    }

    public void writeToByteBuf(ByteBuf buf) {
        buf.writeInt(rawValue);
    }

    public static UInt32 readFromByteBuf(ByteBuf buf) {
        return new UInt32(buf.readInt());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UInt32 && ((UInt32) o).rawValue == rawValue;
    }

    @Override
    public int hashCode() {
        return rawValue;
    }

    @Override
    public String toString() {
        return String.valueOf(longValue());
    }
}
