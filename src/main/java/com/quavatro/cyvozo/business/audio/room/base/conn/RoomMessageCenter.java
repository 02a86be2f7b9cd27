/*
 * Routes incoming connection messages to audio room observers. Its private constructor subscribes
 * to the global ConnMsgCenter and keeps only messages that MsgValidate accepts for the watched
 * liveId. The event code is read from "b"."ev", and the event and data are wrapped in a pooled
 * RoomConnMessage. Observers are notified on the calling thread, after which the wrapper is
 * cleared and returned to the pool, so observers must not keep it.
 */
package com.quavatro.cyvozo.business.audio.room.base.conn;

import androidx.core.util.Pools;

import app.functional.Optional;
import com.wellara.conn.ConnMsgCenter;

import java.util.Observable;

import org.json.JSONObject;

public class RoomMessageCenter extends Observable {

    private static final RoomMessageCenter instance = new RoomMessageCenter();

    /**
     * Written by watchRoomMessage and read inside the connection callback, which may run on
     * another thread.
     */
    private volatile String liveId = "";

    public void release() {
        deleteObservers();
    }

    public static RoomMessageCenter getInstance() {
        return instance;
    }

    public void watchRoomMessage(String liveId) {
        this.liveId = liveId;
    }

    public void registerMessageObserver(RoomMessageObserver observer) {
        addObserver(observer);
    }

    public void unRegisterMessageObserver(RoomMessageObserver observer) {
        deleteObserver(observer);
    }

    public void onMessage(RoomConnMessage message) {
        // Observable.notifyObservers does nothing unless changed is set first.
        setChanged();
        try {
            notifyObservers(message);
        } finally {
            message.release();
        }
    }

    private RoomMessageCenter() {
        ConnMsgCenter.getInstance().registerMsgObserver(obj -> {
            if (MsgValidate.isLiveIdValid(obj, liveId)) {
                String event = getEvent(obj);
                onMessage(RoomConnMessage.obtain(event, obj));
            }
        });
    }

    private static String getEvent(JSONObject obj) {
        // A missing "b" object gives an empty event rather than null.
        return Optional.ofNullable(obj.optJSONObject("b")).map((baseObj) -> baseObj.optString("ev")).orElse("");
    }

    static class RoomConnMessage {
        /**
         * Holds up to ten released wrappers; others are left for garbage collection.
         */
        private static final Pools.Pool<RoomConnMessage> pool = new Pools.SimplePool<>(10);
        public String event;
        public JSONObject data;

        public static RoomConnMessage obtain(String event, JSONObject data) {
            RoomConnMessage obj = pool.acquire();
            if (obj == null) {
                obj = new RoomConnMessage();
            }
            obj.event = event;
            obj.data = data;
            return obj;
        }

        void release() {
            event = null;
            data = null;
            pool.release(this);
        }

        private RoomConnMessage() {
        }
    }
}
