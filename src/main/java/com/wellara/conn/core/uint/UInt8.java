/*
 * Holds one unsigned byte, reads and writes it as a single byte, and compares by value.
 * isHighBitSet decides whether a frame carries a JSON header.
 */
package com.wellara.conn.core.uint;

import io.netty.buffer.ByteBuf;

/**
 * One unsigned byte of a frame header (mark, basic).
 */
public final class UInt8 {

    public final int rawValue;

    private UInt8(int value) {
        // Masking keeps 0..255: of(0x189) gives 0x89.
        this.rawValue = value & 0xFF;
    }

    public static UInt8 of(int value) {
        return new UInt8(value);
    }

    public int intValue() {
        return rawValue;
    }

    public boolean isHighBitSet() {
        // 0x89 gives true and 0x09 gives false, which is how Encoder and UniqueOutboundHandler
        // tell the two marks apart.
        return (rawValue & 0x80) == 0x80;
    }

    public void writeToByteBuf(ByteBuf buf) {
        buf.writeByte(rawValue);
    }

    public static UInt8 readFromByteBuf(ByteBuf buf) {
        return new UInt8(buf.readUnsignedByte());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UInt8 && ((UInt8) o).rawValue == rawValue;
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
