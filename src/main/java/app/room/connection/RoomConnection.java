/*
 * Represents one joined room. The static enter method points the message centers at the room,
 * builds a connection, and sends the join (or only keeps it for reconnects). It then subscribes to
 * the room broadcast, requests history sync, sets the in-room flag and becomes current.
 * sendIfInRoom sends only when the flag is set and a current connection exists, and doSend stamps
 * the room id and queues the message on that connection's SendEx. leaveRoom unsubscribes, sends
 * the leave message and clears the flag.
 */
package app.room.connection;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyvozo.gift.prinolia.delegate.PrinoLiaProgressGiftAutoRefreshHelper;
import com.wellara.conn.core.InkeConnection;
import com.wellara.conn.core.uint.UInt16;
import com.wellara.conn.core.uint.UInt32;
import com.wellara.conn.extend.send.Callback;
import com.wellara.conn.extend.send.Msg;
import com.wellara.conn.extend.send.SendEx;
import com.wellara.conn.sa.BroadcastConnection;
import com.wellara.conn.sa.SaManager;
import com.wellara.conn.ua.UaManager;
import com.wellara.conn.ua.UserConnection;
import com.quavatro.cyvozo.business.room.model.manager.RoomManager;
import com.quavatro.cyvozo.common.plugin.model.FromEntityConfig;
import com.quavatro.cyvozo.logger.IKLog;

import app.audio.club.link.ClubRoomManager;
import com.quavatro.cyvozo.base.utils.io.PreferenceStore;
import app.connection2.CommandCodes;
import app.login.UserSessionManager;
import com.quavatro.cyvozo.business.audio.room.base.conn.EnterRoomMsgManager;
import app.startup.ChannelManager;
import app.util2.ProfileViewHelper;
import bolts.Task;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomConnection {

    /**
     * Set true by enterRoom and false by leaveRoom. sendIfInRoom checks it before current, so a
     * send after leaving is dropped even though current still points at the left room.
     */
    public static PreferenceStore.BooleanStore inRoomFlag = PreferenceStore.ofBoolean("IS_IN_ROOM", false);

    public static RoomConnection current = null;

    public final String liveId;

    public final String from;

    public final int fromUid;

    public final int liveType;

    /**
     * A per-connection queue; doSend and sendLeaveRoom both go through it.
     */
    public final SendEx sendQueue = new SendEx();

    public RoomConnection(String liveId, String from, int live_type,  int fromUid) {
        this.liveId = liveId;
        this.from = from;
        this.fromUid = fromUid;
        this.liveType = live_type;
    }

    /**
     * enter room
     */
    public static void enter(String liveId, String from, int live_type, int fromUid) {
        // 进入房间
        // 监听房间的消息
        RoomMessageCenter.getInstance().enterLive(liveId);
        // the room's link-mic observer (ClubManager's) listens on the audio room's center
        com.quavatro.cyvozo.business.audio.room.base.conn.RoomMessageCenter.getInstance().watchRoomMessage(liveId);
        // The room filter and the listeners are set up before enterRoom sends anything. current is
        // assigned afterwards, so during enterRoom getCurrent still returns the previous
        // connection.
        RoomConnection connection = new RoomConnection(liveId, from, live_type, fromUid);
        connection.enterRoom();

        current = connection;
    }

    public static RoomConnection getCurrent() {
        return current;
    }

    public static boolean isInRoom() {
        return inRoomFlag.get();
    }

    public static void leaveCurrent() {
        if (current != null) {
            current.leaveRoom();
        }
    }

    public static void sendIfInRoom(UInt16 cmd, JSONObject data) {
        if (!isInRoom()) {
            IKLog.i("RoomConnectionManager.sendWithCallback() not in room, send fail. cmd: %s", cmd);
            return;
        }

        final RoomConnection current = getCurrent();
        if (current == null) {
            IKLog.i("RoomConnectionManager.sendWithCallback() no current room, send fail. cmd: %s", cmd);
            return;
        }

        current.doSend(cmd, data);
    }

    public final void enterRoom() {
        // When this room is not the one ClubRoomManager already holds, the join is sent now. For
        // the same room, the join payload is only stored for resending on reconnect.
        if (!liveId.equals(ClubRoomManager.getInstance().getRoomId())) {
            reportEnter();
            /*重置*/
            if (FromEntityConfig.instance.getLink_mic().equals(RoomManager.ins().from)) {
                RoomManager.ins().hasShowSeatFloatView = false;
            }
        } else {
            // a reconnect resends this room's join, not the one of a room entered before
            EnterRoomMsgManager.getInstance().keepEnterRoomMsg(putLiveId(buildEnterData()));
        }
        // 监听房间直播的消息
        SaManager.subscribe(UInt32.of(UserSessionManager.getInstance().getUid()), liveId, liveType);
        // Starts the history sync at retry 0. sendSync gives up once the count reaches 3.
        sendSync(0);
        inRoomFlag.set(true);
    }

    public final void leaveRoom() {
        // Order: stop the broadcast subscription, clear local state, send the leave, then drop the
        // flag. current is not cleared here.
        SaManager.unsubscribe();
        clearRoomState();
        // 退出房间前先离开房间
        sendLeaveRoom();
        inRoomFlag.set(false);
    }

    /**
     * Adds the room id to the given object and returns the same instance, so calls can be chained.
     * Any liveid already present is overwritten.
     */
    public final JSONObject putLiveId(JSONObject data) {
        try {
            data.put("liveid", liveId);
        } catch (JSONException e) {

        }

        return data;
    }

    @NonNull
    public final JSONObject buildEnterData() {
        // The event block marks this as a join. rid and liveid both carry the room id, and
        // from_uid is added only when nonzero. If a put throws, the partly filled object is still
        // returned.
        JSONObject data = new JSONObject();
        try {
            JSONObject b = ProfileViewHelper.buildEventJson("", "c.jr");
            data.put("b", b);
            data.put("rid", liveId);
            data.put("liveid", liveId);
            data.put("from", from);
            IKLog.d("enter from c.jr: " + from);

            if (fromUid != 0) {
                data.put("from_uid", fromUid);
            }
            data.put("logid", "");

            // 告知服务端当前的版本号
            String channelVer = ChannelManager.getClientVersion();
            data.put("check_ver", channelVer);

        } catch (JSONException e) {

        }
        return data;
    }

    @NonNull
    public final JSONObject buildLeaveData() {
        // Carries only the event block; sendLeaveRoom adds liveid afterwards.
        JSONObject data = new JSONObject();
        try {
            JSONObject b = ProfileViewHelper.buildEventJson("", "c.lr");
            data.put("b", b);
        } catch (JSONException e) {

        }
        return data;
    }

    public final void doSend(UInt16 cmd, JSONObject data) {
        final String tag = "SendEx";
        final String cmdName = String.valueOf(cmd);

        // Any caller-supplied liveid is replaced by this connection's room id.
        putLiveId(data);

        // keep room passwords out of the log
        IKLog.d(tag, "doSend, cmd: " + cmdName + ", data: " + (data.has("password") ? "{password hidden}" : data));
        putLiveId(data);

        Msg.MsgBuilder builder = Msg.newMsg(cmd, data);

        builder.setCallback(new Callback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        IKLog.d(tag, "success, response: " + response);
                        // A successful giftCmd send, which is the gift message from
                        // sendGiftWithBuzId, refreshes gift-wall progress.
                        if (cmd == CommandCodes.giftCmd) {
                            PrinoLiaProgressGiftAutoRefreshHelper.INSTANCE.refreshDataWithDefault();
                        }


                    }

                    @Override
                    public void onFail(int errorCode, @Nullable Throwable cause) {
                        // Failures are only logged and the message is not resent.
                        IKLog.w(tag, "send fail, code: " + errorCode + ", cause: " + cause);
                    }
                });
        Msg request = builder.build();


        sendQueue.send(request);
    }

    public final void reportEnter() {
        UserConnection conn = UaManager.getConn();
        if (conn != null) {
            // Registers EnterRoomMsgManager for connection state changes when a user connection
            // exists, then sends the join with the room id.
            conn.registerConnStateObserver(EnterRoomMsgManager.getInstance());
        }

        JSONObject data = buildEnterData();
        EnterRoomMsgManager.getInstance().sendEnterRoomMsg(putLiveId(data));
    }


    /**
     * 发送离开房间
     */
    public final void sendLeaveRoom() {
        JSONObject data = buildLeaveData();
        UInt16 cmd = CommandCodes.leaveRoomCmd;
        final String tag = "SendEx";

        // Logged before liveid is added, so the log lacks it.
        IKLog.d(tag, "离开房间消息, cmd: " + cmd + ", data: " + data);
        putLiveId(data);
        Msg.MsgBuilder builder = Msg.newMsg(cmd, data);

        builder.setCallback(new Callback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        IKLog.i("SendEx c.lr 离开房间消息回执: %s", response);
                        // resetRoomState runs on both acknowledgement and failure, so leaving
                        // never waits on the server's answer.
                        resetRoomState();
                    }

                    @Override
                    public void onFail(int errorCode, @Nullable Throwable cause) {
                        IKLog.w("SendEx c.lr 离开房间消息发送失败, code: " + errorCode + ", cause: " + cause);

                        resetRoomState();
                    }
                });
        Msg request = builder.build();


        sendQueue.send(request);
    }

    public final void resetRoomState() {

    }

    public final void clearRoomState() {

    }

    public final void sendSync(int retry) {
        // The count allows three attempts (retries 0, 1, 2). For example, failures at 0 and 1 lead
        // to attempt 2, and a failure there calls with 3, which returns.
        if (retry >= 3) {
            return;
        }
        BroadcastConnection conn = SaManager.getConn();
        // Without a broadcast connection nothing is retried.
        if (conn == null) {
            IKLog.i("SaManager.getConn() == null");
            return;
        }

        conn.syncHistoryMsg(new InkeConnection.Callback() {
            @Override
            public void onSuccess() {
                IKLog.i("[sa sync] 发送sync消息成功 " + retry);
            }

            @Override
            public void onFail(int errorCode, @Nullable Throwable cause) {
                // retry after a short delay
                Task.delay(200L).continueWith(task -> {
                    sendSync(retry + 1);
                    return null;
                });
            }
        });
    }

}
