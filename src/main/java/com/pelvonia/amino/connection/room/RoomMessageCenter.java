/*
 * Singleton java.util.Observable that delivers room messages to registered MessageObservers.
 * subscribeTo() replaces its one static subscription with a pipeline over
 * RoomConnectionManager.messageStream(). The pipeline keeps only messages with a "b" object and a
 * matching liveId, wraps each in a pooled BroadcastMessage named by the body's "ev" field, drops
 * c.lg events and notifies observers. Observers run on the thread the stream delivers on, and each
 * wrapper is recycled right after the observers have been notified.
 */
package com.pelvonia.amino.connection.room;

import androidx.core.util.Pools;

import com.pelvonia.amino.base.utils.log.Logger;
import com.pelvonia.amino.util.CrashReportAction1;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Observable;

import org.json.JSONObject;

import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

// 对外透出的统一消息中心类，兼容 Observer 接口
@SuppressWarnings("unchecked")
public class RoomMessageCenter extends Observable {

    /**
     * Pooled wrapper pairing an event name with the full JSON message, not just its body. obtain()
     * reuses a released instance when the pool has one and otherwise allocates. recycle() clears
     * both fields and returns the instance to the pool, which keeps at most 10 spares.
     */
    static class BroadcastMessage {
        private static final Pools.Pool<BroadcastMessage> pool = new Pools.SimplePool<>(10);
        public String event;
        public JSONObject data;

        @Override
        public String toString() {
            return "BroadcastMessage{" +
                    "event='" + event + '\'' +
                    ", data=" + data +
                    '}';
        }

        private BroadcastMessage() {
        }

        public static BroadcastMessage obtain(String event, JSONObject data) {
            BroadcastMessage message = pool.acquire();
            if (message == null) {
                message = new BroadcastMessage();
            }
            message.event = event;
            message.data = data;
            return message;
        }

        void recycle() {
            this.event = null;
            this.data = null;
            BroadcastMessage.pool.release(this);
        }
    }

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile RoomMessageCenter instance;

    public static RoomMessageCenter getInstance() {
        if (instance == null) {
            synchronized (RoomMessageCenter.class) {
                if (instance == null) {
                    instance = new RoomMessageCenter();
                }
            }
        }

        return instance;
    }

    /**
     * Only one pipeline is active at a time; the latest subscribeTo call replaces it.
     */
    private static volatile Subscription subscription;

    /**
     * RoomConnectionManager.enter calls this for each new session, so incoming messages are
     * matched against the new manager's liveId instead of the old one.
     */
    void subscribeTo(final RoomConnectionManager manager) {
        // 如果之前订阅了，则取消之前的订阅
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        subscription = RoomConnectionManager.messageStream()
                .filter(new Func1<JSONObject, Boolean>() {
                    @Override
                    public Boolean call(JSONObject jsonObject) {
                        return isValidPayload(jsonObject);
                    }

                    public Boolean isValidPayload(JSONObject jsonObject) {
                        // For example, for room 123, {"b":{"ev":"x"},"liveid":"123"} passes, while
                        // a message without a "b" object or with liveid "456" is dropped.
                        if (jsonObject.optJSONObject(RoomMessageTag.bodyKey) == null) {
                            return false;
                        }
                        if (!MsgValidate.isLiveIdMatch(jsonObject, manager.liveId)) {
                            return false;
                        }
                        return true;
                    }
                })
                .map(new Func1<JSONObject, BroadcastMessage>() {
                    @Override
                    public BroadcastMessage call(JSONObject jsonObject) {
                        return toMessage(jsonObject);
                    }

                    public BroadcastMessage toMessage(JSONObject jsonObject) {
                        // optString gives an empty string when the body has no ev field.
                        String event = jsonObject.optJSONObject(RoomMessageTag.bodyKey).optString("ev");
                        if (event == null) {
                            return null;
                        }
                        return BroadcastMessage.obtain(event, jsonObject);
                    }
                })
                .filter(new Func1<BroadcastMessage, Boolean>() {
                    @Override
                    public Boolean call(BroadcastMessage broadcastMessage) {
                        return isNotNull(broadcastMessage);
                    }

                    public Boolean isNotNull(BroadcastMessage broadcastMessage) {
                        return broadcastMessage != null;
                    }
                })
                .filter(new Func1<BroadcastMessage, Boolean>() {
                    @Override
                    public Boolean call(BroadcastMessage broadcastMessage) {
                        return isNotLogout(broadcastMessage);
                    }

                    public Boolean isNotLogout(BroadcastMessage broadcastMessage) {
                        // Events named c.lg are filtered out before reaching observers, even when
                        // the liveId matches.
                        if ("c.lg".equals(broadcastMessage.event)) {
                            return false;
                        }
                        return true;
                    }
                })
                .subscribe(new Action1<BroadcastMessage>() {
                    @Override
                    public void call(BroadcastMessage broadcastMessage) {
                        onMessage(broadcastMessage);
                    }

                    public void onMessage(BroadcastMessage msg) {
                        // Exceptions from observers are caught per message, so a failing listener
                        // is logged and reported without ending the subscription. Errors from the
                        // stream itself go to the CrashReportAction1 handler instead.
                        try {
                            dispatch(msg);
                        } catch (Exception e) {
                            Logger.logError(e, "房间消息处理发生异常, msg: %s", msg);
                            CrashReport.postCatchedException(new RuntimeException("处理房间消息过程中发生异常", e));
                        }
                    }
                }, new CrashReportAction1("处理长链接接收到的消息发生异常"));
    }

    // 清楚所有监听器
    public void clearObservers() {
        deleteObservers();
    }

    /**
     * Registering the same observer twice has no effect, since java.util.Observable ignores
     * duplicates.
     */
    public void register(MessageObserver observer) {
        addObserver(observer);
    }

    public void unregister(MessageObserver observer) {
        deleteObserver(observer);
    }

    /**
     * setChanged is needed because notifyObservers does nothing unless the changed flag is set,
     * and it clears the flag afterwards. The finally block recycles the wrapper even if an
     * observer throws, so no observer may keep the BroadcastMessage after update returns.
     */
    private void dispatch(BroadcastMessage message) {
        setChanged();
        try {
            notifyObservers(message);
        } finally {
            // 通知完成后回收
            message.recycle();
        }
    }
}
