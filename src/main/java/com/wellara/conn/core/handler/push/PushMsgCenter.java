/*
 * Single shared MsgCenter that Push publishes every received push to; the private constructor
 * leaves getInstance() as the only access.
 */
package com.wellara.conn.core.handler.push;

import com.wellara.conn.core.msgcenter.MsgCenter;

/**
 * 推送消息接收中心。
 */
public class PushMsgCenter extends MsgCenter {

    private static final PushMsgCenter outInstance = new PushMsgCenter();

    private PushMsgCenter() {
    }

    public static PushMsgCenter getInstance() {
        return outInstance;
    }
}
