package com.wellara.conn.core.constant;

import com.wellara.conn.core.uint.UInt8;

/**
 * The basic byte of a frame: SINGLE_PUSH_RESPONSE marks a push that wants an ack, and the ack.
 */
public final class Basic {
    public static final UInt8 NORMAL = UInt8.of(0);
    public static final UInt8 SINGLE_PUSH_RESPONSE = UInt8.of(1);

    private Basic() {}
}
