/*
 * Sends the enter-room request and sends it again when the server reports an internal error, or
 * when the user connection logs in again while the user is in a room. sendEnterRoom remembers the
 * payload, and resendEnterRoom replays it at most once per second; both paths put the message on
 * the shared SendQueue. The channel callbacks only forward each event, with this listener as
 * source, to ChannelEvents.
 */
package app.connection2;

import android.os.SystemClock;

import androidx.annotation.Nullable;

import com.wellara.conn.core.uint.UInt16;
import com.quavatro.cyvozo.logger.IKLog;

import app.conn.client.channel.ChannelEvents;
import app.conn.client.channel.ChannelMessage;
import app.conn.client.channel.ConnectionListener;
import app.conn.client.channel.address.ConnectionAddress;
import app.conn.client.channel.user.login.LoginEvent;
import app.conn.client.send.request.SendCallback;
import app.conn.client.send.request.SendQueue;
import app.conn.client.send.request.SendRequest;
import app.functional.Optional;
import app.room.connection.RoomConnection;

import org.json.JSONObject;

public class EnterRoomMsgManager implements ConnectionListener {

    public static final EnterRoomMsgManager instance = new EnterRoomMsgManager();
    /**
     * Last payload passed to sendEnterRoom; null until the first send, and resendEnterRoom does
     * nothing while it is null.
     */
    public volatile JSONObject enterRoomData;

    /**
     * elapsedRealtime of the last resend, -1 before any; plain calls to sendEnterRoom do not
     * update it.
     */
    public volatile long lastSendTime = -1;

    public final SendQueue sender = new SendQueue();

    public static EnterRoomMsgManager getInstance() {
        return instance;
    }

    /**
     * Synchronized so the throttle check and the timestamp update happen together across threads.
     * Example: a resend at 5000 ms makes one at 5600 ms return early (600 < 1000), while one at
     * 6100 ms goes through.
     */
    public final synchronized void resendEnterRoom(String reason) {
        IKLog.i("重新发送进房消息，reason: %s", reason, new Object[0]);
        if (enterRoomData == null) {
            return;
        }
        long currentTime = SystemClock.elapsedRealtime();
        // at most one resend per second
        if (currentTime - lastSendTime < 1000) {
            return;
        }
        this.lastSendTime = currentTime;
        sendEnterRoom(enterRoomData);

    }


    public void sendEnterRoom(final JSONObject data) {
        final UInt16 cmd = CommandCodes.enterRoomCmd;
        IKLog.d("SendEx", "进房消息, cmd: " + cmd + ", data: " + data, new Object[0]);

        // A null payload is logged and dropped, leaving the stored payload unchanged.
        if (data == null) {
            return;
        }
        // Stored before queuing so that a resend triggered by this request's own reply has a
        // payload to replay.
        this.enterRoomData = data;
        final SendRequest.Builder builder = SendRequest.newBuilder(cmd, data);
        builder.setNeedAck(true);
        builder.setTimeout(10);
        builder.setPriority(3);
        builder.setRetryCount(1);
        builder.setCallback(new SendCallback() {
            @Override
            public void onFailure(int code, @Nullable Throwable cause) {
                IKLog.w("SendEx c.jr EnterRoomMsgManager 进房消息发送失败, code: " + code + ", cause: " + cause);
            }

            @Override
            public void onResponse(JSONObject response) {
                IKLog.i("SendEx c.jr EnterRoomMsgManager 进房消息回执: %s", response);
                // Error replies go through the one-second throttle, so repeated errors cause at
                // most one resend per second.
                if (checkInternalError(response)) {
                    retry(EnterRoomMsgManager.this, "server internal error");
                }
            }
        });
        SendRequest request = builder.build();
        sender.enqueue(request);
    }

    public static Boolean checkInternalError(JSONObject json) {
        return isInternalError(json);
    }

    /**
     * True only when the reply has an object under "b" whose "err" is -1; a missing "b" yields
     * false, and a missing "err" reads as 0, also false. rootJson itself must be non-null.
     */
    public static Boolean isInternalError(JSONObject rootJson) {
        return Optional.ofNullable(rootJson.optJSONObject("b"))
                .map(b -> b.optInt("err"))
                .map(err -> err == -1)
                .orElse(false);
    }


    public static void retry(final EnterRoomMsgManager instance, final String reason) {
        instance.resendEnterRoom(reason);
    }

    @Override
    public void onUserEvent(final Object evt) {
        // Only a successful LoginEvent counts; any other event object is ignored.
        boolean isLoginSuccess = evt instanceof LoginEvent && ((LoginEvent) evt).success;
        IKLog.i("EnterRoomMsgManager onUserEvent isLoginSuccess = " + isLoginSuccess);
        if (isLoginSuccess) {
            if (RoomConnection.isInRoom()) {
                IKLog.i("用户在房间里，并且进房成功了，重新发送进房消息");
                resendEnterRoom("user connection reconnect");
            }
        }
    }

    /**
     * This and the following callbacks pass the event on to ChannelEvents with this manager as the
     * source.
     */
    @Override
    public void onChannelActive() {
        ChannelEvents.fireChannelActive(this);
    }

    @Override
    public void onChannelInActive() {
        ChannelEvents.fireChannelInactive(this);
    }

    @Override
    public void onChannelRead(final ChannelMessage msg) {
        ChannelEvents.fireChannelRead(this, msg);
    }

    @Override
    public void onConnectCanceled(final ConnectionAddress addr, final long socketGuid) {
        ChannelEvents.fireConnectCanceled(this, addr, socketGuid);
    }

    @Override
    public void onConnectFailed(final Throwable cause, final long lastSocketGuid) {
        ChannelEvents.fireConnectFailed(this, cause, lastSocketGuid);
    }

    @Override
    public void onConnectStart() {
        ChannelEvents.fireConnectStart(this);
    }

    @Override
    public void onConnectSuccess(final ConnectionAddress addr, final long socketGuid) {
        ChannelEvents.fireConnectSuccess(this, addr, socketGuid);
    }

    @Override
    public void onExceptionCaught(final Throwable cause) {
        ChannelEvents.fireExceptionCaught(this, cause);
    }

    @Override
    public void onShutdown() {
        ChannelEvents.fireShutdown(this);
    }

}
