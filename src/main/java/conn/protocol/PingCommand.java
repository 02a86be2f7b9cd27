/*
 * Holds the UInt16 ping command code, which is 3.
 */
package conn.protocol;

import com.wellara.conn.core.uint.UInt16;

public final class PingCommand {

    public final static UInt16 PING = UInt16.of(3);

    static {
        UInt16.of(2);
    }
}
