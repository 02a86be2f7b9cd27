/*
 * Manages the single current live-room session: entering, syncing, leaving and sending commands
 * through UaManager, then forwarding messages from successful results into one shared stream.
 * enter() replaces the static instance, marks it in room, sends the enter and sync requests and
 * points RoomMessageCenter at messageStream(). leave() clears the in-room flag but keeps the
 * instance. Successful send results and single-push messages both go through dispatch() into a
 * static PublishSubject, which RoomMessageCenter filters by liveId. buildCommand and reconnectRoom
 * check inRoom first, so they send nothing once leave() has run.
 */
package com.pelvonia.amino.connection.room;

import androidx.annotation.NonNull;

import com.pelvonia.amino.base.utils.Objects;
import com.pelvonia.amino.base.utils.log.Logger;
import com.pelvonia.amino.connection.broadcast.BroadcastConnection;
import com.pelvonia.amino.connection.broadcast.SaManager;
import com.pelvonia.amino.connection.core.primitives.UInt16;
import com.pelvonia.amino.connection.userconn.UaManager;
import com.pelvonia.amino.connection.userconn.message.Message;
import com.pelvonia.amino.connection.userconn.message.MessageCmd;
import com.pelvonia.amino.connection.userconn.message.SendResult;
import com.pelvonia.amino.connection.userconn.singlepush.SinglePushMessageCenter;
import com.pelvonia.amino.connection.util.XJsons;
import com.pelvonia.amino.network.http.DefaultSubscriber;
import com.pelvonia.amino.serviceinfo.ServiceInfoManager;
import com.pelvonia.amino.util.ExecuteControl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

// 房间内，按照直播间隔离的连接管理系统
@SuppressWarnings("unchecked")
public class RoomConnectionManager {
    /**
     * Together with fromId and slot, this forms every request key built by buildKey.
     */
    public final String liveId;
    public final String fromId;
    public final int slot;

    // 聊天室长连接
    private BroadcastConnection broadcastConnection = null;

    // 当前连接是否已经切入房间
    private volatile boolean inRoom = false;

    // for single push
    private final static ExecuteControl singlePushExecutor
            = ExecuteControl.builder()
            .name("room.conn.register.single.push")
            .maxCount(1)
            .lifeSpan(ExecuteControl.LifeSpan.ProcessLifeCycle)
            .task(new Runnable() {
                @Override
                public void run() {
                    // Subscribes to SinglePushMessageCenter and forwards each pushed JSON object
                    // to dispatch, so single pushes pass through the same stream and liveId
                    // filtering as send results. The builder sets maxCount 1 and a process life
                    // span for this task.
                    SinglePushMessageCenter.getInstance().subscribe(new Action1<JSONObject>() {
                        @Override
                        public void call(JSONObject jsonObject) {
                            onPush(jsonObject);
                        }

                        public void onPush(JSONObject info) {
                            RoomConnectionManager.dispatch(info);
                        }
                    });
                }
            })
            .build();

    /**
     * Static, so every manager instance shares it across enter and leave. A PublishSubject keeps
     * no history, so messages dispatched before RoomMessageCenter subscribes are not delivered to
     * it.
     */
    private static final PublishSubject<JSONObject> messageSubject = PublishSubject.create();

    /**
     * For example, liveId "123", fromId "home", slot 2 and prefix "SYNC" give "123#home#2$SYNC".
     * cancelEnterRoom depends on rebuilding exactly the same enter key.
     */
    private String buildKey(String prefix) {
        return liveId + "#" + fromId + "#" + slot + "$" + prefix;
    }

    private String buildEnterRoomKey() {
        return buildKey("ENTER_ROOM");
    }

    /**
     * Writes this room's liveId into the given object and returns that same object, so the params
     * builders can be wrapped inline.
     */
    private JSONObject attachLiveId(JSONObject object) {
        try {
            object.put("liveid", liveId);
        } catch (JSONException e) {
            // 基本不可能
        }
        return object;
    }

    /**
     * 启动单播消息监听
     */
    public static void startSinglePushListener() {
        singlePushExecutor.execute();
    }

    private static void ignoreResult(SendResult result) {
    }

    private RoomConnectionManager(String liveId, String fromId, int slot) {
        this.liveId = liveId;
        this.fromId = fromId;
        this.slot = slot;
    }

    /**
     * Both handleResult and the single-push listener feed this, from whatever thread produced the
     * message.
     */
    public static void dispatch(JSONObject info) {
        messageSubject.onNext(info);
    }

    /*package*/ static Observable<JSONObject> messageStream() {
        // Buffers bursts on backpressure, moves handling onto the computation scheduler so
        // observers run off the caller's thread, and drops null messages. The actual room
        // filtering happens later, in RoomMessageCenter.
        return messageSubject
                .asObservable()
                .onBackpressureBuffer()
                .observeOn(Schedulers.computation())
                .filter(new Func1<JSONObject, Boolean>() {
                    @Override
                    public Boolean call(JSONObject jsonObject) {
                        return isNotNull(jsonObject);
                    }

                    public Boolean isNotNull(JSONObject jsonObject) {
                        return jsonObject != null;
                    }
                })
                .onErrorReturn(new Func1<Throwable, JSONObject>() {
                    @Override
                    public JSONObject call(Throwable throwable) {
                        return recover(throwable);
                    }

                    public JSONObject recover(Throwable throwable) {
                        return null;
                    }
                })
                .doOnNext(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject jsonObject) {
                        checkLiveId(jsonObject);
                    }

                    public void checkLiveId(JSONObject jsonObject) {
                        if (!MsgValidate.isLiveIdMatch(jsonObject, getInstance().liveId)) {
                            MsgValidate.getLiveId(jsonObject);
                        }
                    }
                });
    }

    /**
     * True only when a current manager exists, it has not left, and its liveId passes the check
     * against the given id.
     */
    public static boolean isInRoom(String liveId) {
        RoomConnectionManager manager = getInstance();
        return manager != null && manager.inRoom && Objects.b((Object) manager.liveId, (Object) liveId);
    }

    public static RoomConnectionManager getInstance() {
        return instance;
    }

    /**
     * Replaced by enter() and kept after leave(), so inRoom rather than null-ness tells whether
     * the user is still in a room.
     */
    private static RoomConnectionManager instance = null;

    /**
     * The previous session's enter request is marked no-retry before the new one starts, so it
     * stops retrying before the new room's requests go out. RoomMessageCenter switches to the new
     * liveId before instance is published.
     */
    public static RoomConnectionManager enter(String liveId, String fromId, int slot) {
        RoomConnectionManager oldInstance = getInstance();
        if (oldInstance != null) {
            oldInstance.cancelEnterRoom();
        }
        RoomConnectionManager manager = new RoomConnectionManager(liveId, fromId, slot);
        manager.onEntered();
        RoomMessageCenter.getInstance().subscribeTo(manager);
        instance = manager;
        return manager;
    }

    /**
     * Records the entry time and sets inRoom before sending anything. It then calls
     * SaManager.connect for this liveId, sends the enter request and requests a full sync.
     */
    private void onEntered() {
        CjrSpeedTracker.recordTime();
        inRoom = true;
        SaManager.connect(liveId);
        sendEnterRoom();
        syncRoom();
    }

    /**
     * Sends a c.sync event under the key liveId#fromId#slot$SYNC. The result goes to handleResult
     * on the main thread, which dispatches any returned messages. This method does not check
     * inRoom.
     */
    public void syncRoom() {
        JSONObject jsonObject = buildSyncParams();
        UaManager
                .sendMessage(buildKey("SYNC"), MessageCmd.codeTwentyFive, attachLiveId(jsonObject), false)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SendResult>() {
                    @Override
                    public void call(SendResult sendResult) {
                        onResult(sendResult);
                    }

                    public void onResult(SendResult result) {
                        handleResult(result);
                    }
                });
    }

    /**
     * Produces {"b":{"ev":"c.sync"},"rid":liveId,"liveid":liveId,"from":fromId}; both rid and
     * liveid carry the room id.
     */
    private JSONObject buildSyncParams() {
        JSONObject jsonSyncParams = new JSONObject();
        try {
            jsonSyncParams.put("b", Util.buildEvent("", "c.sync"));
            jsonSyncParams.put("rid", liveId);
            jsonSyncParams.put("liveid", liveId);
            jsonSyncParams.put("from", fromId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonSyncParams;
    }

    /**
     * Uses the enter-room key so cancelEnterRoom can later mark this exact request as not to be
     * retried. A result with state 2 first goes to the tracking hook; then every result goes to
     * handleResult on the main thread.
     */
    private void sendEnterRoom() {
        JSONObject jsonEnterRoomParams = buildEnterParams();
        UaManager
                .sendMessage(buildEnterRoomKey(), MessageCmd.codeTwo, attachLiveId(jsonEnterRoomParams), true)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<SendResult>() {
                    @Override
                    public void call(SendResult sendResult) {
                        onEnterResult(sendResult);
                    }

                    public void onEnterResult(SendResult result) {
                        if (result != null && result.state == 2) {
                            CjrSpeedTracker.trackRoom(RoomConnectionManager.this);
                        }
                    }
                })
                .subscribe(new Action1<SendResult>() {
                    @Override
                    public void call(SendResult sendResult) {
                        onResult(sendResult);
                    }

                    public void onResult(SendResult result) {
                        handleResult(result);
                    }
                });
    }

    @NonNull
    private JSONObject buildEnterParams() {
        JSONObject jsonEnterRoomParams = new JSONObject();
        try {
            jsonEnterRoomParams.put("b", Util.buildEvent("", "c.jr"));
            jsonEnterRoomParams.put("rid", liveId);
            jsonEnterRoomParams.put("liveid", liveId);
            jsonEnterRoomParams.put("from", fromId);
            jsonEnterRoomParams.put("logid",ServiceInfoManager.getInstance().getLogId());
        } catch (JSONException e) {

        }
        return jsonEnterRoomParams;
    }

    /**
     * Does nothing if no room was ever entered. Otherwise the instance stays set and is only
     * flagged as out of the room.
     */
    public static void leave() {
        if (instance != null) {
            instance.onLeft();
        }
    }

    /**
     * inRoom goes false first, so buildCommand and reconnectRoom stop sending for this room at
     * once. The pending enter request is then marked no-retry before the c.lr leave request is
     * sent.
     */
    private void onLeft() {
        inRoom = false;
        cancelEnterRoom();
        sendLeaveRoom();
    }

    /**
     * The leave params carry only the event, and attachLiveId adds the room id. With no observeOn
     * here, the result is handled on whatever thread the send observable emits on.
     */
    public void sendLeaveRoom() {
        JSONObject jsonLeaveRoomParams = buildLeaveParams();
        UaManager
                .sendMessage(buildKey("leave_room"), MessageCmd.codeThree, attachLiveId(jsonLeaveRoomParams))
                .subscribe(new Action1<SendResult>() {
                    @Override
                    public void call(SendResult sendResult) {
                        onResult(sendResult);
                    }

                    public void onResult(SendResult result) {
                        handleResult(result);
                    }
                });
    }

    private void cancelEnterRoom() {
        Message.setNoRetry(buildEnterRoomKey());
    }

    @NonNull
    private JSONObject buildLeaveParams() {
        JSONObject jsonLeaveRoomParams = new JSONObject();
        try {
            jsonLeaveRoomParams.put("b", Util.buildEvent("", "c.lr"));
        } catch (JSONException e) {

        }
        return jsonLeaveRoomParams;
    }

    /**
     * The DefaultSubscriber receives the result after buildCommand has already passed it to
     * handleResult.
     */
    public static void sendCommand(UInt16 cmd, JSONObject body) {
        buildCommand(cmd, body)
                .subscribe(new DefaultSubscriber<SendResult>("ua 消息处理"));
    }

    // 构建消息，但是不触发发送，需要手动 subscribe
    private static Observable<SendResult> buildCommand(UInt16 cmd, JSONObject body) {
        RoomConnectionManager manager = getInstance();

        // After leaving, callers still get exactly one result, with state 5, and nothing is sent.
        if (manager == null || !manager.inRoom) {
            // 已经离开房间，随便直接返回就好
            return Observable.just(new SendResult("", UInt16.valueOf(0), 5, ""));
        }

        // For example, cmd 7 in room 123 from home with slot 2 gives the key 123#home#2$CMD->7, so
        // each command code gets its own key per session.
        return UaManager
                .sendMessage(manager.buildKey("CMD->" + cmd.intValue()), cmd, manager.attachLiveId(body))
                .doOnNext(new Action1<SendResult>() {
                    @Override
                    public void call(SendResult sendResult) {
                        onResult(sendResult);
                    }

                    public void onResult(SendResult result) {
                        manager.handleResult(result);
                    }
                });
    }

    /* 重新连接聊天室（发起进房，同步全体信息） */
    public static void reconnectRoom() {
        // Does nothing unless the current manager is still in its room. Then it repeats the enter
        // and sync requests that onEntered sent, reusing the same keys.
        RoomConnectionManager manager = getInstance();

        if (manager == null || !manager.inRoom) {
            return;
        }

        Logger.log(true, "用户在房间里，长链接重新链接上，需要重新发送进入房间消息", manager, manager.broadcastConnection);

        // 发送进房
        manager.sendEnterRoom();

        // 同步全体信息
        manager.syncRoom();

        // 重置聊天室长连接状态
        if (manager.broadcastConnection != null) {
            manager.broadcastConnection.resetState();
        }
    }

    @Override
    public String toString() {
        return "ConnectionManager{" +
                "liveId='" + liveId + '\'' +
                ", from='" + fromId + '\'' +
                ", slot=" + slot +
                ", saConn=" + broadcastConnection +
                ", isInRoom=" + inRoom +
                '}';
    }

    // 将成功结果中携带的消息分发出去
    private void handleResult(SendResult result) {
        // Only results with state 2 carry messages to forward; results with any other state are
        // dropped here.
        if (result.state != 2) {
            return;
        }
        {
            // The response is first tried as one JSON object and dispatched whole; only if that
            // gives null is it read as an array.
            JSONObject jo = XJsons.toJsonObject(result.response);
            if (jo != null) {
                dispatch(jo);
                return;
            }
        }
        {
            // Each element that XJsons.getJsonObject turns into an object is dispatched in order,
            // and the rest are skipped. For example, [{...}, 5, {...}] dispatches two messages.
            JSONArray jo = XJsons.toJsonArray(result.response);
            if (jo != null) {
                int size = jo.length();
                for (int i = 0; i < size; i++) {
                    JSONObject j = XJsons.getJsonObject(jo, i);
                    if (j != null) {
                        dispatch(j);
                    }
                }
            }
        }
    }

}
