package com.wellara.conn.core.constant;

import com.wellara.conn.core.uint.UInt16;

/**
 * Result codes of a frame. A request carries REQUEST_RESPONSE; RE_HANDSHAKE asks the client to log
 * in again with is_reload.
 */
public final class ResCode {
    public static final UInt16 SUCCESS = UInt16.of(0);
    public static final UInt16 REQUEST_RESPONSE = UInt16.of(0);
    public static final UInt16 ERROR = UInt16.of(114);
    public static final UInt16 RE_HANDSHAKE = UInt16.of(115);

    private ResCode() {}
}
