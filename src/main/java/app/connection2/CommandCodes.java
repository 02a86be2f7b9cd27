package app.connection2;

import com.wellara.conn.core.uint.UInt16;

/**
 * Command codes as UInt16 values. enterRoomCmd (2) is the one EnterRoomMsgManager sends.
 */
public class CommandCodes {

    /*
     * 进房消息
     */
    public static final UInt16 enterRoomCmd = UInt16.valueOf(2);

    public static final UInt16 command3 = UInt16.valueOf(3);

    public static final UInt16 command4 = UInt16.valueOf(4);

    /**
     * These fields are assigned in the static block below, in the order written there.
     */
    public static final UInt16 command6;

    public static final UInt16 command7;

    public static final UInt16 command8;

    public static final UInt16 command24;

    public static final UInt16 command22;

    public static final UInt16 command20;

    public static final UInt16 command21;

    // codes without a field of their own are still created here
    static {
        UInt16.valueOf(5);
        command6 = UInt16.valueOf(6);
        command7 = UInt16.valueOf(7);
        command8 = UInt16.valueOf(8);
        command24 = UInt16.valueOf(24);
        command22 = UInt16.valueOf(22);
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
        command20 = UInt16.valueOf(20);
        command21 = UInt16.valueOf(21);
        UInt16.valueOf(21);
        UInt16.valueOf(23);
        UInt16.valueOf(25);
        UInt16.valueOf(26);
    }


}
