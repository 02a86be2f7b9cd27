/*
 * Groups fixed protocol values as typed unsigned constants in three nested holders: result codes,
 * the on/off values for a message's basic field, and command codes. Message defaults refer to
 * these. For example, a new message starts with basicOff and cmdDefault.
 */
package com.pelvonia.amino.connection.core.protocol;

import com.pelvonia.amino.connection.core.primitives.UInt16;
import com.pelvonia.amino.connection.core.primitives.UInt8;

public class AminoProtocolConstants {

    public static final class ResCode {
        /**
         * resOk and resSuccess both hold 0, so comparing a result code against either gives the
         * same answer.
         */
        public static final UInt16 resOk = UInt16.valueOf(0);
        public static final UInt16 resSuccess = UInt16.valueOf(0);
        public static final UInt16 resError = UInt16.valueOf(114);
    }

    public static final class Basic {
        public static final UInt8 basicOff = UInt8.valueOf(0);
        public static final UInt8 basicOn = UInt8.valueOf(1);
    }

    public static final class Cmd {
        public static final UInt16 cmdAck = UInt16.valueOf(16388);
        public static final UInt16 cmdPing = UInt16.valueOf(16386);
        public static final UInt16 cmdSyncRequest = UInt16.valueOf(19461);
        public static final UInt16 cmdSyncReply = UInt16.valueOf(19460);
        public static final UInt16 cmdLogin = UInt16.valueOf(16389);
        public static final UInt16 cmdPush = UInt16.valueOf(45057);
        public static final UInt16 cmdLogout = UInt16.valueOf(16390);
        public static final UInt16 cmdHeartbeat = UInt16.valueOf(16391);
        /**
         * A freshly built AminoProtocolMessage carries this command until a caller sets cmd.
         */
        public static final UInt16 cmdDefault = UInt16.valueOf(16384);
        public static final UInt16 cmdNotify = UInt16.valueOf(45058);
    }
}
