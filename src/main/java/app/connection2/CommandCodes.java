/*
 * Defines the 16-bit command codes that tag messages on the room connection; EnterRoomMsgManager
 * sends its request under enterRoomCmd. Codes with inline values are set at declaration and the
 * others in the static block, which runs once on first use of the class, so every field is
 * assigned before anything can read it.
 */
package app.connection2;

import com.wellara.conn.core.uint.UInt16;

public class CommandCodes {

    /*
     * 进房消息
     */
    public static final UInt16 enterRoomCmd = UInt16.valueOf(2);

    public static final UInt16 leaveRoomCmd = UInt16.valueOf(3);

    public static final UInt16 publicChatCmd = UInt16.valueOf(4);

    /**
     * Blank final: the static block must assign it exactly once, or the class will not compile.
     */
    public static final UInt16 command6;

    public static final UInt16 shareCmd;

    public static final UInt16 giftCmd;

    public static final UInt16 continueGiftCmd;

    public static final UInt16 giftConsumeCmd;

    public static final UInt16 lockUserCmd;

    public static final UInt16 command21;

    // codes without a field of their own are still created here
    static {
        UInt16.valueOf(5);
        command6 = UInt16.valueOf(6);
        shareCmd = UInt16.valueOf(7);
        giftCmd = UInt16.valueOf(8);
        continueGiftCmd = UInt16.valueOf(24);
        giftConsumeCmd = UInt16.valueOf(22);
        UInt16.valueOf(9);
        UInt16.valueOf(10);
        UInt16.valueOf(11);
        UInt16.valueOf(12);
        UInt16.valueOf(13);
        UInt16.valueOf(14);
        UInt16.valueOf(15);
        UInt16.valueOf(16);
        UInt16.valueOf(17);
        UInt16.valueOf(18);
        UInt16.valueOf(19);
        lockUserCmd = UInt16.valueOf(20);
        command21 = UInt16.valueOf(21);
        UInt16.valueOf(21);
        UInt16.valueOf(23);
        UInt16.valueOf(25);
        UInt16.valueOf(26);
    }


}
