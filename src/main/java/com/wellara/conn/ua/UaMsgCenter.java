/*
 * Singleton message center for downstream messages on the user connection. It logs each message
 * and then hands it to the base MsgCenter handling.
 */
package com.wellara.conn.ua;

import com.wellara.conn.core.msgcenter.MsgCenter;
import com.wellara.conn.core.util.ConnLog;

import org.json.JSONObject;

/**
 * 用户连接收到的下行消息由消息处理中心处理。
 */

public class UaMsgCenter extends MsgCenter {

    private static final String TAG = "UaMsgCenter";

    private static final UaMsgCenter outInstance = new UaMsgCenter();

    private UaMsgCenter() {
    }

    public static UaMsgCenter getInstance() {
        return outInstance;
    }

    @Override
    protected void onNewMsg(JSONObject msg) {

        ConnLog.i(TAG, "用户连接下行消息: " + msg);
        // Skipping this call would swallow the message after logging it.
        super.onNewMsg(msg);
    }
}
