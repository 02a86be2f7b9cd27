package com.wellara.conn.core.constant;

import com.wellara.conn.core.uint.UInt8;

/**
 * First byte of a frame. The high bit says that the frame carries a JSON header before its body.
 */
public final class Mark {
    public static final UInt8 NORMAL = UInt8.of(0x09);
    public static final UInt8 MARK_WITH_HEADER = UInt8.of(0x89);

    private Mark() {}
}
