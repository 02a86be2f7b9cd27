/*
 * Sends and resends the room-join message over one shared sender. It keeps the last join payload,
 * and reSend resends that payload at most once per second. A resend is triggered by a successful
 * login while the persisted in-room flag is set, or by a join reply whose b.err is -1. cancel
 * drops any join still pending or retrying, as leaving a room does.
 */
package com.quavatro.cyvozo.business.audio.room.base.conn;

import android.os.SystemClock;

import com.pelvonia.amino.connection.message.MessageCmd;
import app.functional.Optional;
import com.wellara.conn.core.ConnStateObserver;
import com.wellara.conn.core.handler.login.LoginResultEvent;
import com.wellara.conn.extend.send.Callback;
import com.wellara.conn.extend.send.Msg;
import com.wellara.conn.extend.send.SendEx;
import com.quavatro.cyvozo.logger.IKLog;

import org.json.JSONObject;

public class EnterRoomMsgManager implements ConnStateObserver {

    /**
     * Created eagerly, so every caller shares one payload, one throttle clock and one sender.
     */
    private static final EnterRoomMsgManager outInstance = new EnterRoomMsgManager();

    public static EnterRoomMsgManager getInstance() {
        return outInstance;
    }

    /**
     * Latest join payload, kept so a reconnect or a server error can resend it. Volatile because
     * sendEnterRoomMsg and keepEnterRoomMsg write it outside the lock.
     */
    private volatile JSONObject lastEnterRoomData;
    /**
     * Touched only by reSend; starting at -1 lets the first resend through once the uptime clock
     * is past about one second.
     */
    private volatile long lastSendTime = -1;
    private final SendEx sendEx = new SendEx();

    private EnterRoomMsgManager() {
    }

    @Override
    public void onUserEvent(Object obj) {
        // Only a successful LoginResultEvent counts; other events are ignored.
        final boolean reconnected = obj instanceof LoginResultEvent && ((LoginResultEvent) obj).success;
        if (reconnected && RoomConnectionManager.isInRoom()) {
            IKLog.i("用户在房间里，并且进房成功了，重新发送进房消息");
            reSend("user connection reconnect");
        }
    }

    private synchronized void reSend(String reason) {
        IKLog.i("重新发送进房消息，reason: %s", reason);
        if (lastEnterRoomData == null) {
            return;
        }
        final long current = SystemClock.elapsedRealtime();
        // Throttle: after a resend at 5000 ms, one at 5600 ms is dropped and one at 6000 ms goes
        // out. Direct sendEnterRoomMsg calls do not move this clock.
        if (current - lastSendTime >= 1000) {
            lastSendTime = current;
            sendEnterRoomMsg(lastEnterRoomData);
        }
    }


    /**
     * Keeps the join payload of a room that is joined already, for a reconnect to resend.
     */
    public void keepEnterRoomMsg(final JSONObject data) {
        lastEnterRoomData = data;
    }

    public void sendEnterRoomMsg(final JSONObject data) {
        IKLog.d("SendEx", "进房消息, cmd: " + MessageCmd.JOIN_ROOM + ", data: " + data);
        if (data == null) {
            return;
        }
        // Stored before sending so a reconnect or an error reply resends this payload.
        lastEnterRoomData = data;
        // The sender retries up to 10 times, with a 3 s timeout and at least 1 s between tries.
        Msg msg = Msg.newMsg(MessageCmd.JOIN_ROOM, data)
                .setNeedRetry(true)
                .setMaxRetryTimes(10)
                .setTimeoutInSec(3)
                .setMinRetryIntervalInSec(1)
                .setCallback(new Callback() {
                    @Override
                    public void onFail(final int code, final Throwable cause) {
                        IKLog.w("SendEx c.jr EnterRoomMsgManager 进房消息发送失败, code: " + code + ", cause: " + cause);
                    }

                    @Override
                    public void onSuccess(final JSONObject response) {
                        IKLog.i("SendEx c.jr EnterRoomMsgManager 进房消息回执: %s", response);
                        if (isServerInternalError(response)) {
                            reSend("server internal error");
                        }
                    }
                })
                .build();
        sendEx.send(msg);
    }

    /**
     * A missing b object or err key yields false, since optInt defaults to 0.
     */
    private static Boolean isServerInternalError(final JSONObject response) {
        return Optional.ofNullable(response.optJSONObject("b"))
                .map(b -> b.optInt("err"))
                .map(err -> err == -1)
                .orElse(false);
    }

    /**
     * Also cancels the join retries configured in sendEnterRoomMsg.
     */
    public void cancel() {
        sendEx.cancelAll();
    }
}
