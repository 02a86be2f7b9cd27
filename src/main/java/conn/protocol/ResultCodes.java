/*
 * Holds two UInt8 result codes: PRIMARY is 0 and SECONDARY is 1.
 */
package conn.protocol;

import com.wellara.conn.core.uint.UInt8;

public final class ResultCodes {

    public static final UInt8 PRIMARY = UInt8.of(0);

    public static final UInt8 SECONDARY = UInt8.of(1);
}
