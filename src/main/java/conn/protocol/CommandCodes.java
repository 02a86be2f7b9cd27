/*
 * Holds UInt16 command code constants; COMMAND_NONE and COMMAND_EMPTY both carry 0, and COMMAND_D
 * and COMMAND_E get 115 and 116 in the static block.
 */
package conn.protocol;

import com.wellara.conn.core.uint.UInt16;

public final class CommandCodes {

    public final static UInt16 COMMAND_NONE = UInt16.of(0);

    public final static UInt16 COMMAND_EMPTY = UInt16.of(0);

    public final static UInt16 COMMAND_C = UInt16.of(113);

    public final static UInt16 COMMAND_D;

    public final static UInt16 COMMAND_E;

    static {
        UInt16.of(114);
        COMMAND_D = UInt16.of(115);
        COMMAND_E = UInt16.of(116);
        UInt16.of(117);
    }
}
