/*
 * A singleton Observable that passes downstream connection messages to room listeners. It keeps
 * only those whose liveid matches the current room or is "0", wraps each in a pooled RoomMessage
 * and notifies the observers synchronously, then recycles the wrapper. enterLive must run first to
 * set the room id and register with ConnMsgCenter. clearListeners removes the observers and
 * unregisters, so nothing flows until the next enterLive.
 */
package app.room.connection;

import androidx.core.util.Pools;

import com.quavatro.cyvozo.logger.IKLog;

import com.wellara.conn.ConnMsgCenter;
import com.wellara.conn.core.msgcenter.MsgObserver;

import app.functional.Optional;

import java.util.Observable;

import org.json.JSONObject;

public class RoomMessageCenter extends Observable {

    public static final RoomMessageCenter instance = new RoomMessageCenter();

    public final MsgObserver connListener = new MsgObserver() {

        @Override
        public void onNewMsg(JSONObject data) {
            IKLog.i("RoomMessageCenter 房间下行消息 :" + data);

            // 只处理当前房间 liveId 的消息
            if (LiveIdUtils.isSameLive(data, liveId)) {
                // The event name comes from b.ev and is empty when that field is absent.
                RoomMessage message = RoomMessage.obtain(extractEventName(data), data);
                dispatch(message);
            }
        }
    };

    /**
     * volatile, so the id written by enterLive is seen by the thread that delivers messages.
     */
    public volatile String liveId = "";

    public static RoomMessageCenter getInstance() {
        return instance;
    }

    public static String extractEventName(JSONObject data) {
        return Optional.ofNullable(data.optJSONObject("b"))
                .map(b -> b.optString("ev"))
                .orElse("");
    }

    public void dispatch(RoomMessage message) {
        // Observable.notifyObservers does nothing unless the changed flag is set first.
        setChanged();
        try {
            notifyObservers(message);
        } finally {
            // Recycled even if an observer throws. Observers must not keep the RoomMessage,
            // because its fields are nulled and the instance is reused.
            message.recycle();
        }
    }

    /**
     * 注册到消息分发中心
     */
    public void register() {
        // Unregistering first keeps connListener from being registered twice when enterLive runs
        // again.
        unregister();
        IKLog.i("RoomMessageCenter registerConnObserver()");
        ConnMsgCenter.getInstance().registerMsgObserver(connListener);
    }

    public void addListener(RoomMessageListener listener) {
        addObserver(listener);
    }

    public void clearListeners() {
        deleteObservers();
        unregister();
    }

    public void removeListener(RoomMessageListener listener) {
        deleteObserver(listener);
    }

    public void unregister() {
        IKLog.i("RoomMessageCenter unregisterConnObserver()");
        ConnMsgCenter.getInstance().unregisterMsgObserver(connListener);
    }

    public void enterLive(String liveId) {
        this.liveId = liveId;
        register();
    }

    public static class RoomMessage {

        /**
         * Keeps up to 10 released instances for reuse. recycle must run once per obtain, because
         * releasing an instance already in a SimplePool throws.
         */
        public static final Pools.Pool<RoomMessage> POOL = new Pools.SimplePool<>(10);

        public String eventName;

        public JSONObject data;

        public static RoomMessage obtain(String eventName, JSONObject data) {
            RoomMessage message = POOL.acquire();
            if (message == null) {
                message = new RoomMessage();
            }
            message.eventName = eventName;
            message.data = data;

            return message;
        }

        public void recycle() {
            eventName = null;
            data = null;
            POOL.release(this);
        }
    }
}
