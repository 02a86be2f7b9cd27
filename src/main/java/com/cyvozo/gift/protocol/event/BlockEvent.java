/*
 * Pairs a message type with the id of the user it concerns.
 */
package com.cyvozo.gift.protocol.event;

public class BlockEvent {
    public int msgType; // 消息类型
    public int uid;// 被禁言或者被踢出者或者其他消息发起者id

    public BlockEvent(int msgType, int uid) {
        this.msgType = msgType;
        this.uid = uid;
    }
}
