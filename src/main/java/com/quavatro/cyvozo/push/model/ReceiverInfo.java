/*
 * Mutable holder for one push result: the channel is fixed at construction, while message, token
 * and errorCode are filled in afterwards, with errorCode staying 0 unless set.
 */
package com.quavatro.cyvozo.push.model;

import java.io.Serializable;

public class ReceiverInfo implements Serializable {
    public String message;
    public InkePushType pushType;
    public String token;
    public long errorCode = 0;

    public ReceiverInfo(InkePushType pushType) {
        this.pushType = pushType;
    }

    @Override
    public String toString() {
        return "ReceiverInfo{" +
                "message='" + message + '\'' +
                ", pushType='" + pushType + '\'' +
                ", token='" + token + '\'' +
                ", errorCode=" + errorCode +
                '}';
    }
}
