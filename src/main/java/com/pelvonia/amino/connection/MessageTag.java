/*
 * Holds the constants that connection code uses to label messages: integer tags, key strings, and
 * short string identifiers in three nested groups. Server and Client hold the dotted message
 * identifiers, and TypeName holds type strings. Code compares values against these constants
 * directly, so changing a value changes what is matched.
 */
package com.pelvonia.amino.connection;

@SuppressWarnings("WeakerAccess")
public final class MessageTag {

    /**
     * Plain integer tags, compared by value. Four of them are consecutive numbers from 4100 to
     * 4104.
     */
    public static final int TAG_NONE = 0;
    public static final int TAG_ONE = 1;
    public static final int TAG_FOUR = 4;
    public static final int TAG_4100 = 4100;
    public static final int TAG_4101 = 4101;
    public static final int TAG_4102 = 4102;
    public static final int TAG_4103 = 4103;
    public static final int TAG_4104 = 4104;

    /**
     * Key strings. Several are one or two letters long, so a new key must not reuse an existing
     * spelling.
     */
    public static final String USER_ID_KEY = "userid";
    public static final String DEST_KEY = "dest";
    public static final String LIVE_ID_KEY = "liveid";
    public static final String PAYLOAD_KEY = "p";
    public static final String MESSAGE_KEY = "ms";
    public static final String TYPE_KEY = "tp";

    /**
     * Every value here starts with "s.", and every value in Client starts with "c.". That prefix
     * tells the two groups apart by the string alone.
     */
    public static final class Server {

        /**
         * {@value}
         */
        public static final String MESSAGE = "s.m";

        /**
         * {@value}
         */
        public static final String PROTO_BUFFER = "s.pb";

    }

    /**
     * JOIN_REQUEST_FAILED and LEAVE_REQUEST_FAILED extend the JOIN_REQUEST and LEAVE_REQUEST
     * strings by one letter, so matching by prefix would confuse them; compare whole strings.
     */
    public static final class Client {

        /**
         * {@value}
         */
        public static final String JOIN_REQUEST = "c.jr";

        /**
         * {@value}
         */
        public static final String LEAVE_REQUEST = "c.lr";

        /**
         * {@value}
         */
        public static final String LOG = "c.lg";

        /**
         * {@value}
         */
        public static final String CHAT = "c.ch";


        /**
         * join请求失败
         */
        public static final String JOIN_REQUEST_FAILED = "c.jrf";

        /**
         * leave请求失败
         */
        public static final String LEAVE_REQUEST_FAILED = "c.lrf";

        /**
         * sync同步消息
         */
        public static final String SYNC = "c.sync";
    }

    /**
     * Unlike the other two groups, these values carry no "s." or "c." prefix. Two of them share
     * the dotted "trivia_game." prefix.
     */
    public static class TypeName {

        public static final String PUBLIC = "pub";

        public static final String PUBLIC_GC = "pub_gc";

        /**
         * 用户数量
         */
        public static final String USER_NUMBER = "usernu";

        /**
         * 直播状态
         */
        public static final String LIVE_STATUS = "live_st";

        public static final String TRIVIA_OWN_BONUS = "trivia_game.own_bonus";

        public static final String TRIVIA_SETUP = "trivia_game.setup";

        public static final String ZS_GAME_SETUP = "zs_game_setup";

        public static final String STOP = "stop";
    }
}
