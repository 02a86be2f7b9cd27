/*
 * Command numbers carried in a frame's two-byte cmd field. They are compared by value through
 * UInt16.equals, so a decoded frame's cmd matches these constants.
 */
package com.wellara.conn.core.constant;

import com.wellara.conn.core.uint.UInt16;

/**
 * Protocol commands (the business commands of the app are small numbers; these sit above 0x4000).
 */
public final class Cmd {
    public static final UInt16 HEART_BEAT_USER_CONNECTION = UInt16.of(16386);
    public static final UInt16 HAND_SHAKE_USER_CONNECTION = UInt16.of(16387);
    public static final UInt16 RESPONSE_PUSH = UInt16.of(16388);
    public static final UInt16 LOGIN = UInt16.of(16389);
    public static final UInt16 HEART_BEAT_BROADCAST_CONNECTION = UInt16.of(16391);
    public static final UInt16 SUBSCRIBE_ROOM_BROADCAST = UInt16.of(16401);
    public static final UInt16 SYNC = UInt16.of(16416);
    public static final UInt16 SYNC_PUSH = UInt16.of(19460);
    public static final UInt16 SERVER_CRYPTO = UInt16.of(20483);
    public static final UInt16 SERVER_CRYPTO_RESPONSE = UInt16.of(20484);
    /**
     * Above 32767, so it only fits because UInt16 keeps the value unsigned.
     */
    public static final UInt16 PUSH = UInt16.of(45057);

    private Cmd() {}
}
