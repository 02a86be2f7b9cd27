/*
 * Holds UInt16 message type constants whose declaration order differs from numeric order, for
 * example THIRD_TYPE is 16386, below FIRST_TYPE at 16387. Static fields and the static block run
 * top to bottom, so the block runs after the first five fields are set.
 */
package conn.protocol;

import com.wellara.conn.core.uint.UInt16;

public final class MessageTypes {

    public static final UInt16 FIRST_TYPE = UInt16.of(16387);

    public static final UInt16 SECOND_TYPE = UInt16.of(16388);

    public static final UInt16 THIRD_TYPE = UInt16.of(16386);

    public static final UInt16 FOURTH_TYPE = UInt16.of(20483);

    public static final UInt16 FIFTH_TYPE = UInt16.of(20484);

    static {
        UInt16.of(21);
    }

    public static final UInt16 SIXTH_TYPE = UInt16.of(19460);

    public static final UInt16 SEVENTH_TYPE = UInt16.of(16416);

    public static final UInt16 EIGHTH_TYPE = UInt16.of(45058);

    public static final UInt16 NINTH_TYPE = UInt16.of(16389);

    public static final UInt16 TENTH_TYPE = UInt16.of(16401);

    public static final UInt16 ELEVENTH_TYPE = UInt16.of(16402);
}
