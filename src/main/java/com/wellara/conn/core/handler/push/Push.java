/*
 * Handles server pushes. onChannelRead looks each command up in CMDS, and PUSH or SYNC_PUSH
 * messages go to onReceivePush, which hands every one to PushMsgCenter. For messages whose basic
 * field is SINGLE_PUSH_RESPONSE and whose JSON asks for an ack, it sends a RESPONSE_PUSH carrying
 * the task id, and the server's replies to those acks are only logged. After each successful
 * handshake a SYNC_PUSH request is scheduled after a random delay; syncPushFuture, guarded by this
 * object's monitor, holds that pending request so onShutdown can cancel it.
 */
package com.wellara.conn.core.handler.push;

import android.text.TextUtils;

import com.wellara.conn.ConnectionManager;
import com.wellara.conn.core.ConnStateObserver;
import com.wellara.conn.core.InkeConnection;
import com.wellara.conn.core.InkeProtocol;
import com.wellara.conn.core.constant.Basic;
import com.wellara.conn.core.constant.Cmd;
import com.wellara.conn.core.handler.handshake.HandshakeResultEvent;
import com.wellara.conn.core.uint.UInt16;
import com.wellara.conn.core.util.ConnLog;
import com.wellara.conn.core.util.ConnUtils;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理服务器推送过来的数据
 */
public class Push implements ConnStateObserver {

    private static final String TAG = "Push";
    private final InkeConnection conn;
    /**
     * Maps the two push commands to the type string written into each ack entry; a command absent
     * here is not treated as a push.
     */
    private static final Map<UInt16, String> CMDS = new HashMap<>();
    private ScheduledFuture<?> syncPushFuture;

    static {
        CMDS.put(Cmd.PUSH, "3");
        CMDS.put(Cmd.SYNC_PUSH, "4");
    }

    public Push(InkeConnection conn) {
        this.conn = conn;
    }

    @Override
    public void onChannelRead(InkeProtocol protocol) {
        String pushType = CMDS.get(protocol.cmd);

        //单播推送或者sync推送 消息的实际收到，需要给服务端回包
        if (pushType != null) {
            onReceivePush(protocol, pushType);
        }
        if (Cmd.RESPONSE_PUSH.equals(protocol.cmd)) {
            ConnLog.d(TAG, "推送回包消息: " + protocol);
        }
    }

    private void onReceivePush(InkeProtocol protocol, String pushType) {
        ConnLog.d(TAG, "接收到推送消息: " + protocol);
        PushMsgCenter.getInstance().publishNewMsg(protocol);

        // Every push has been published above, but only messages with this basic value go on to
        // the ack check.
        if (!protocol.basic.equals(Basic.SINGLE_PUSH_RESPONSE)) {
            return;
        }

        // Insertion-ordered set, so ack entries keep the order they were found in and a repeated
        // task id is acked once.
        final Set<String> needResponseTaskIds = new LinkedHashSet<>();
        ConnUtils.parseJson(protocol.text, jsonObject -> {
            String taskId = jsonObject.optString("taskid");
            boolean needAck = jsonObject.optBoolean("needack", false);
            // An ack needs both needack true and a non-empty taskid; if either is missing, nothing
            // is added and no ack is sent.
            if (needAck && !TextUtils.isEmpty(taskId)) {
                needResponseTaskIds.add(taskId);
            }
        });

        if (!needResponseTaskIds.isEmpty()) {
            responsePush(pushType, needResponseTaskIds);
        }
    }

    //组装回包
    public void responsePush(String pushType, Iterable<String> taskIds) {
        String body = prepareResponseBody(pushType, taskIds);
        InkeProtocol protocol = conn.create(Cmd.RESPONSE_PUSH);
        protocol.basic = Basic.SINGLE_PUSH_RESPONSE; // 扩展字段也要正确设置
        protocol.body = ConnUtils.str2Bytes(body);

        conn.send(protocol, new InkeConnection.Callback() {
            @Override
            public void onFail(int errorCode, Throwable cause) {
                ConnLog.e(TAG, "推送回包消息发送失败，code: " + errorCode, cause);
            }

            @Override
            public void onSuccess() {
                ConnLog.i(TAG, "推送回包消息发送完成");
            }
        });
    }

    private String prepareResponseBody(String pushType, Iterable<String> taskIds) {
        // Example: type "3" with ids ["a"] gives the array [{"type":"3","taskid":"a"}], which
        // wrapAsOutBoundMsg then turns into the body string.
        JSONArray jsonArray = new JSONArray();
        for (String taskId : taskIds) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("type", pushType);
                jsonObject.put("taskid", taskId);
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                throw new RuntimeException("impossible", e);
            }
        }
        return conn.wrapAsOutBoundMsg(jsonArray);
    }

    @Override
    public void onUserEvent(Object event) {
        if (event instanceof HandshakeResultEvent && ((HandshakeResultEvent) event).success) {
            synchronized (this) {
                // Cancelling first keeps at most one sync request pending when handshakes succeed
                // in quick succession; the lock pairs with onShutdown so a cancel there cannot
                // miss a future being replaced here.
                ConnUtils.cancelFuture(syncPushFuture);
                syncPushFuture = ConnectionManager.executorService().schedule(this::syncPush,
                        ConnUtils.randInt(1, 20), TimeUnit.SECONDS);
            }
        }
    }

    private void syncPush() {
        // The sync request is sent with no body set here, and a failed send is only logged, not
        // retried.
        InkeProtocol protocol = conn.create(Cmd.SYNC_PUSH);
        conn.send(protocol, new InkeConnection.Callback() {
            @Override
            public void onFail(int errorCode, Throwable cause) {
                ConnLog.e(TAG, "syncPush send fail, code: " + errorCode, cause);
            }

            @Override
            public void onSuccess() {
                ConnLog.d(TAG, "syncPush send success");
            }
        });
    }

    @Override
    public void onShutdown() {
        synchronized (this) {
            ConnUtils.cancelFuture(syncPushFuture);
        }
    }

}
