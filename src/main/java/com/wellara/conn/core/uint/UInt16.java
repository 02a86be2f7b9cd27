/*
 * Holds a value reduced to 16 unsigned bits, reads and writes it as a big-endian short, and
 * compares by value, so constants and decoded fields match.
 */
package com.wellara.conn.core.uint;

import io.netty.buffer.ByteBuf;

/**
 * Unsigned 16-bit value (cmd, seq, rescode, lengths), written big-endian.
 */
public final class UInt16 {

    public final int rawValue;

    private UInt16(int value) {
        // Masking keeps 0..65535: of(-1) gives 65535, and of(65536) gives 0.
        this.rawValue = value & 0xFFFF;
    }

    public static UInt16 of(int value) {
        return new UInt16(value);
    }

    /**
     * Same as of.
     */
    public static UInt16 valueOf(int value) {
        return new UInt16(value);
    }

    public int intValue() {
        return rawValue;
    }

    public void writeToByteBuf(ByteBuf buf) {
        buf.writeShort(rawValue);
    }

    public static UInt16 readFromByteBuf(ByteBuf buf) {
        return new UInt16(buf.readUnsignedShort());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UInt16 && ((UInt16) o).rawValue == rawValue;
    }

    @Override
    public int hashCode() {
        return rawValue;
    }

    @Override
    public String toString() {
        return String.valueOf(rawValue);
    }
}
