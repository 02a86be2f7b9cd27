/*
 * Tracks the room the user is in and drives its long-connection traffic. enterRoom watches the
 * room's messages, sends or keeps the join payload through EnterRoomMsgManager, subscribes to the
 * room, syncs history and sets a persisted in-room flag; leaveRoom undoes this. The static
 * curRoomManager holds the latest room, and send routes outgoing messages through it, falling back
 * to RoomConnection when none exists. Each payload built or sent here gets the room's liveid.
 */
package com.quavatro.cyvozo.business.audio.room.base.conn;

import bolts.Task;

import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.connection.message.MessageCmd;
import com.pelvonia.amino.serviceinfo.ServiceInfoManager;
import com.pelvonia.amino.util.AminoConfig;
import com.wellara.conn.core.InkeConnection;
import com.wellara.conn.core.uint.UInt16;
import com.wellara.conn.core.uint.UInt32;
import com.wellara.conn.extend.send.Callback;
import com.wellara.conn.extend.send.Msg;
import com.wellara.conn.extend.send.SendEx;
import com.wellara.conn.sa.SaManager;
import com.quavatro.cyvozo.base.utils.io.PreferenceStore;
import com.quavatro.cyvozo.business.audio.club.ClubManagerInstance;
import com.quavatro.cyvozo.logger.IKLog;

import app.room.connection.RoomConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 管理房间长连接的进房、退房和消息发送
 */
public class RoomConnectionManager {
    private static RoomConnectionManager curRoomManager = null;
    /**
     * Read by isInRoom, including EnterRoomMsgManager's reconnect check; set true on entering and
     * false on leaving.
     */
    static PreferenceStore.BooleanStore store = PreferenceStore.ofBoolean("IS_IN_ROOM", false);
    public final String liveId;
    public final String from;
    public final int fromUid;
    public final int slot;
    private final SendEx sendEx = new SendEx();

    private RoomConnectionManager(String liveId, String from, int slot, int fromUid) {
        this.liveId = liveId;
        this.from = from;
        this.fromUid = fromUid;
        this.slot = slot;

    }

    /**
     * Writes liveid into the given object itself and returns that same object; on JSONException
     * the object comes back unchanged.
     */
    private JSONObject addLiveId(JSONObject dataJson) {
        try {
            dataJson.put("liveid", liveId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dataJson;

    }

    static RoomConnectionManager getCurManager() {
        return curRoomManager;
    }

    public static boolean isInRoom() {
        return store.get();
    }

    /**
     * 进入房间:
     * 1.watch房间消息
     * 2.当前房间不一致时发送进房消息
     * 3.sub消息
     * 4.syncHistoryMsg
     */
    public static void enterRoom(String liveId, String from, int slot, int fromUid) {

        RoomMessageCenter.getInstance().watchRoomMessage(liveId);

        RoomConnectionManager manager = new RoomConnectionManager(liveId, from, slot, fromUid);
        manager._enterRoom();
        // Assigned only after _enterRoom, so getCurManager still returns the previous room's
        // manager while the new one is entering.
        curRoomManager = manager;
    }

    private void _enterRoom() {
        //当前房间不一致时，再去发进房消息
        if (!liveId.equals(ClubManagerInstance.getInstance().getCurrentRoomId())) {
            sendEnterRoomMessage();
        } else {
            // already in this room: only the join that a reconnect resends is replaced
            EnterRoomMsgManager.getInstance().keepEnterRoomMsg(addLiveId(buildEnterRoomMessage()));
        }
        int uid = UserManager.ins().getUid();
        // Subscribes the current uid to this room and slot.
        SaManager.subscribe(UInt32.of(uid), liveId, slot);

        syncHistoryMsg(0);
        // Set once the sync has only been started, not completed.
        store.set(true);


    }


    /**
     * At most three attempts: failures at retryTimes 0, 1 and 2 each schedule the next call 200 ms
     * later, and the call with 3 returns at once. A final failure is not logged.
     */
    private void syncHistoryMsg(final int retryTimes) {
        if (retryTimes >= 3) {
            return;
        }
        SaManager.getConn().syncHistoryMsg(new InkeConnection.Callback() {
            @Override
            public void onFail(int i, Throwable throwable) {
                Task.delay(200).continueWith(task -> {
                    syncHistoryMsg(retryTimes + 1);
                    return null;
                });
            }

            @Override
            public void onSuccess() {
                IKLog.i("[sa sync] 发送sync消息成功 " + retryTimes);
            }

        });
    }

    private void sendEnterRoomMessage() {
        final JSONObject data = buildEnterRoomMessage();
        EnterRoomMsgManager.getInstance().sendEnterRoomMsg(addLiveId(data));


    }

    private JSONObject buildEnterRoomMessage() {

        JSONObject data = new JSONObject();

        try {
            // b holds the base fields built by RoomCtrl.getBaseJson for the c.jr command.
            data.put("b", RoomCtrl.getBaseJson("", "c.jr"));
            data.put("rid", liveId);
            data.put("liveid", liveId);
            data.put("from", from);
            IKLog.d("enter from c.jr: " + from);
            // A zero fromUid omits from_uid entirely.
            if (fromUid != 0) {
                data.put("from_uid", fromUid);
            }

            data.put("logid", ServiceInfoManager.getInstance().getLogId());
            data.put("check_ver", AminoConfig.getClientVersion());
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return data;
    }


    public static void leaveRoom() {
        // Does nothing when no room was entered through enterRoom; the manager stays set after
        // leaving.
        RoomConnectionManager manager = curRoomManager;
        if (manager != null) {
            manager._leaveRoom();
        }
    }

    private void _leaveRoom() {

        // Join retries are cancelled before the leave is sent, so a retried join cannot follow it.
        SaManager.unsubscribe();
        cancelRetryMessage();
        // 发送移出房间消息
        sendLeaveRoomMessage();

        store.set(false);

    }


    private void sendLeaveRoomMessage() {

        final JSONObject data = buildLeaveRoomMessage();
        IKLog.d("SendEx", "离开房间消息, cmd: " + MessageCmd.LEAVE_ROOM + ", data: " + data);
        Msg msg = Msg.newMsg(MessageCmd.LEAVE_ROOM, addLiveId(data))
                .setCallback(
                        new Callback() {
                            @Override
                            public void onFail(final int code, final Throwable cause) {
                                IKLog.w("SendEx c.lr 离开房间消息发送失败, code: " + code + ", cause: " + cause);
                                // On success or failure alike, all messages on this manager's
                                // sender are then cancelled.
                                cancelRoomMessage();
                            }

                            @Override
                            public void onSuccess(final JSONObject response) {
                                IKLog.i("SendEx c.lr 离开房间消息回执: %s", response);
                                cancelRoomMessage();

                            }

                        }
                ).build();
        sendEx.send(msg);

    }

    private void cancelRoomMessage() {
        sendEx.cancelAll();
    }

    private void cancelRetryMessage() {
        EnterRoomMsgManager.getInstance().cancel();
    }

    private JSONObject buildLeaveRoomMessage() {
        JSONObject data = new JSONObject();
        try {
            data.put("b", RoomCtrl.getBaseJson("", "c.lr"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    public static void send(UInt16 cmd, JSONObject data) {
        // Gated on the persisted flag, not on curRoomManager.
        if (!isInRoom()) {
            IKLog.i("RoomConnectionManager.sendWithCallback() not in room, send fail. cmd: %s", cmd);
            return;
        }
        RoomConnectionManager manager = getCurManager();
        if (manager == null) {
            // the room was entered through the room's connection (app.room.connection.RoomConnection)
            RoomConnection.sendIfInRoom(cmd, data);
            return;
        }
        manager.doSend(cmd, data);
    }

    private void doSend(UInt16 cmd, JSONObject data) {
        // addLiveId mutates the caller's data, here and again on the next line.
        IKLog.d("SendEx", "doSend, cmd: " + cmd + ", data: " + addLiveId(data));
        Msg msg = Msg.newMsg(cmd, addLiveId(data)).setCallback(
                new Callback() {
                    @Override
                    public void onFail(int i, Throwable throwable) {
                        IKLog.w("SendEx", "send fail, code: " + i + ", cause: " + throwable);
                    }

                    @Override
                    public void onSuccess(JSONObject object) {
                        IKLog.d("SendEx", "success, response: " + object);
                    }

                }
        ).build();
        sendEx.send(msg);
    }
}
