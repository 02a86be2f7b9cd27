package com.quavatro.cyvozo.business.push.platform.inke;

import com.quavatro.cyvozo.business.push.base.passthrough.PassThroughPushCenter;
import com.wellara.conn.core.handler.push.PushMsgCenter;
import com.wellara.conn.core.msgcenter.MsgObserver;

/**
 * Receives the pushes that arrive over the app's own long connection (user connection push
 * commands, published by PushMsgCenter) and hands them to PassThroughPushCenter as long-connection
 * pass-through pushes.
 */
public class InkePushReceiver {

    private static final MsgObserver observer = json ->
            PassThroughPushCenter.onReceivePush(json.toString(), PassThroughPushCenter.TYPE_INKE_CONNECTION_PUSH);

    private InkePushReceiver() {
    }

    /**
     * Registering twice keeps one observer: java.util.Observable ignores an observer it already holds.
     */
    public static void register() {
        PushMsgCenter.getInstance().registerMsgObserver(observer);
    }
}
