/*
 * Sends subscribe, unsubscribe and resubscribe requests for a live id under
 * Cmd.SUBSCRIBE_ROOM_BROADCAST, and reports each reply or timeout as a user event on the
 * connection. send() records the action and send time in shared volatile fields, builds the body
 * through Request, and starts the timeout only once the send succeeds. onChannelRead cancels the
 * timeout on any reply with that command and fires a SubscribeResultEvent with the recorded action
 * and elapsed time. Because action and sendTime hold only the latest request, each reply is
 * reported against whichever request was sent last.
 */
package com.wellara.conn.core.handler.subscribe;

import com.wellara.conn.ConnectionManager;
import com.wellara.conn.core.ConnStateObserver;
import com.wellara.conn.core.InkeConnection;
import com.wellara.conn.core.InkeProtocol;
import com.wellara.conn.core.constant.Cmd;
import com.wellara.conn.core.time.Timeout;
import com.wellara.conn.core.time.TimeoutEvent;
import com.wellara.conn.core.uint.UInt16;
import com.wellara.conn.core.util.ConnLog;
import com.wellara.conn.core.util.ConnUtils;

import java.util.concurrent.TimeUnit;

/**
 * 处理订阅响应包。
 */
public class Subscribe implements ConnStateObserver {

    private static final String TAG = "Subscribe";
    private final InkeConnection conn;

    /**
     * Action codes written first into each request body by Request.toBytes.
     */
    public static final UInt16 ACTION_SUBSCRIBE = UInt16.of(0x0100); //订阅
    public static final UInt16 ACTION_UN_SUBSCRIBE = UInt16.of(0x0200);//解绑
    public static final UInt16 ACTION_RECONNECT = UInt16.of(0x0300);//重连

    private volatile long sendTime;
    private volatile UInt16 action;
    private final Timeout timeout = new Timeout(
            ConnectionManager.executorService(),
            ConnectionManager.getSubscribeTimeoutInMills(),
            TimeUnit.MILLISECONDS);

    public Subscribe(InkeConnection conn) {
        this.conn = conn;
    }

    @Override
    public void onChannelRead(InkeProtocol protocol) {
        if (protocol.cmd.equals(Cmd.SUBSCRIBE_ROOM_BROADCAST)) {
            timeout.cancel();
            ConnLog.d(TAG, "subscribe response: " + protocol);
            onSubscribeResponse(protocol);
        }
    }

    private void onSubscribeResponse(InkeProtocol protocol) {
        if (ConnUtils.isSuccess(protocol)) {
            // The body is decoded only on success and only for this log line; a failed reply still
            // produces the event below.
            ConnLog.i(TAG, "订阅回执: " + Response.parse(protocol.body));
        }
        conn.fireUserEvent(new SubscribeResultEvent(action, ConnUtils.isSuccess(protocol),
                protocol.rescode, ConnUtils.nowInMills() - sendTime));
    }

    /**
     * 反订阅
     */
    public void unsubscribe(String liveId) {
        send(Subscribe.ACTION_UN_SUBSCRIBE,liveId);
    }

    /**
     * 订阅
     */
    public void subscribe(String liveId) {
        send(Subscribe.ACTION_SUBSCRIBE,liveId);
    }

    /**
     * 重订阅。
     */
    public void reconnectSub(String liveId) {
        send(Subscribe.ACTION_RECONNECT,liveId);
    }

    /**
     * Builds a subscribe message without sending it, so action, sendTime and the timeout are left
     * untouched.
     */
    public InkeProtocol getSubscribeMsg(String liveId) {
        return buildSubscribeMsg(Subscribe.ACTION_SUBSCRIBE,liveId);
    }

    private void send(UInt16 action, String liveId) {
        this.action = action;
        sendTime = ConnUtils.nowInMills();
        InkeProtocol protocol = buildSubscribeMsg(action, liveId);
        conn.send(protocol, new InkeConnection.Callback() {
            @Override
            public void onFail(int errorCode, Throwable cause) {
                ConnLog.e(TAG, "subscribe send fail", cause);
            }

            @Override
            public void onSuccess() {
                ConnLog.d(TAG, "subscribe send success");
                // The timeout starts only after a successful send; a failed send starts none and
                // fires no event, only a log line.
                timeout.startCheck(() -> {
                    ConnLog.i(TAG, "subscribe timeout: action: " + action + ", liveId: " + liveId);
                    onSubscribeTimeOut();
                });
            }
        });
    }

    private InkeProtocol buildSubscribeMsg(UInt16 action, String liveId) {
        InkeProtocol protocol = conn.create(Cmd.SUBSCRIBE_ROOM_BROADCAST);
        protocol.body = Request.toBytes(action, Request.build(liveId));
        return protocol;
    }

    private void onSubscribeTimeOut() {
        conn.fireUserEvent(new TimeoutEvent(2, timeout.getTimeoutInMills()));
    }

    @Override
    public void onShutdown() {
        timeout.cancel();
    }
}
