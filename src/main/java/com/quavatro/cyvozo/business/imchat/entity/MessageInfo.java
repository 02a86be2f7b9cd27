/*
 * Plain chat message record with public fields for ids, direction, peer, type, send and receive
 * state, text, body and greet data. Send and receive states share the same values: 0 for success,
 * 1 for failure and 2 for loading. Equality and hashing depend only on messageId.
 */
package com.quavatro.cyvozo.business.imchat.entity;

import com.quavatro.cyvozo.business.imchat.entity.body.MessageBody;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

/**
 * 消息类
 *
 */
public class MessageInfo {


    public static final int SEND_SUCCESS = 0;
    /**
     * Loading is 2, not 1, so state checks must use the names rather than their order.
     */
    public static final int SEND_LOAD = 2;
    public static final int SEND_FAILURE = 1;

    public static final int SENDER = 0;
    public static final int RECEIVER = 1;

    public static final int RECEIVE_SUCCESS = 0;
    public static final int RECEIVE_LOAD = 2;
    public static final int RECEIVE_FAILURE = 1;
    public int id;

    public long createtime;

    public int isSend;//0是向好友发的消息 1是接受的消息

    public long messageId;//消息id

    public int peerId;

    public int peerType;

    public int messageType;

    public int sendState;
    /**
     * _status starts as SEND_SUCCESS, and sendState also defaults to 0, the same value.
     */
    public int _status = SEND_SUCCESS;
    public int receiveState;

    public boolean isFirst = false;

    public String message;

    /**
     * Starts as an empty UserModel, so it is non-null unless reassigned.
     */
    public UserModel receiveUserInfo = new UserModel();

    public MessageBody _messageBody;

    public int rank;

    public int isGreet;//是否触发打招呼

    public int isRead;

    public String greetReason;//打招呼原因

    public String distance;

    public MessageInfo() {
    }

    public MessageBody getBody() {
        return _messageBody;
    }

    public void addBody(MessageBody messageBody) {
        _messageBody = messageBody;
    }

    @Override
    public String toString() {
        return "MessageInfo [id=" + id + ", createtime=" + createtime
                + ", messageId=" + messageId + ", peerId=" + peerId
                + ", peerType=" + peerType + ", messageType=" + messageType
                + ", sendState=" + sendState + ", isSend=" + isSend
                + ", isFirst=" + isFirst + ", receiveUserInfo="
                + receiveUserInfo + ", message=" + message + ", _messageBody="
                + _messageBody + "]";
    }

    @Override
    public boolean equals(Object obj) {
        // Two records with the same messageId are equal whatever their other fields; null and
        // objects of other types are never equal.
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MessageInfo)) {
            return false;
        }

        MessageInfo that = (MessageInfo) obj;

        return messageId == that.messageId;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XORing its halves, the same mix as Long.hashCode, so
        // equal ids give equal hashes; for 0x100000001 the result is 1 ^ 1 = 0.
        return (int) (messageId ^ (messageId >>> 32));
    }
}
