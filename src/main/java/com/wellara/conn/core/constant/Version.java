package com.wellara.conn.core.constant;

import com.wellara.conn.core.uint.UInt16;

/**
 * Protocol versions: V_1 with handshake and encrypted bodies, V_2 with plain (maybe gzipped) bodies.
 */
public final class Version {
    public static final UInt16 V_1 = UInt16.of(1);
    public static final UInt16 V_2 = UInt16.of(2);

    private Version() {}
}
