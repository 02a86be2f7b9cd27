/*
 * Defines command codes as UInt16 constants for MessageManager.sendMsg, which passes its cmd to
 * Msg.newMsg to label an outgoing message.
 */
package com.pelvonia.amino.connection.message;

import com.wellara.conn.core.uint.UInt16;

/**
 * msg cmd
 * <p>
 * 消息框架Flag
 */
public class MessageCmd {

    /**
     * 加入房间
     */
    public static final UInt16 JOIN_ROOM = UInt16.of(2);

    /**
     * 离开房间
     */
    public static final UInt16 LEAVE_ROOM = UInt16.of(3);

    /**
     * 聊天
     */
    public static final UInt16 CHAT = UInt16.of(4);

    /**
     * 点赞
     */
    public static final UInt16 LIKE = UInt16.of(5);

    /**
     * 被禁言
     */
    public static final UInt16 CHAT_FOBIDDEN = UInt16.of(6);

    /**
     * 分享
     */
    public static final UInt16 USER_SHARE = UInt16.of(7);

    /**
     * 发送礼物
     */
    public static final UInt16 USER_SEND_GIFT = UInt16.of(8);

    /**
     * Each number goes as-is to Msg.newMsg, so changing one changes the command that is sent.
     * Codes 9 to 11, 17 to 19 and 23 have no constant here.
     */
    public static final UInt16 LIVE_JOIN = UInt16.of(12);

    public static final UInt16 LIVE_CONNECTED = UInt16.of(13);

    public static final UInt16 LIVE_DISCONNECTED = UInt16.of(14);

    public static final UInt16 LIVE_SWITCH = UInt16.of(15);

    /**
     * 请求加入连麦
     */
    public static final UInt16 LIVE_JOIN_REQUEST = UInt16.of(16);

    /**
     * 被踢出房间
     */
    public static final UInt16 LIVE_KICK = UInt16.of(20);

    /**
     * 公用cmd
     */
    public static final UInt16 COMMON = UInt16.of(21);

    /**
     * 0元礼物
     */
    public static final UInt16 FREE_STAR_GIFT = UInt16.of(22);

    public static final UInt16 GIFT_PUB_MSG = UInt16.of(24);
}
