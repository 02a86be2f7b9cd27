/*
 * Adapts java.util.Observer so subclasses receive a room message's event and data directly.
 */
package com.quavatro.cyvozo.business.audio.room.base.conn;

import java.util.Observable;
import java.util.Observer;

import org.json.JSONObject;

/**
 * 语聊房 消息观察者
 */
public abstract class RoomMessageObserver implements Observer {

    public abstract void onMessage(String event, JSONObject data);

    @Override
    public final void update(Observable observable, Object data) {
        // Other notification payloads are ignored; the event and data are cleared once this call
        // returns.
        if (data instanceof RoomMessageCenter.RoomConnMessage) {
            RoomMessageCenter.RoomConnMessage message = (RoomMessageCenter.RoomConnMessage) data;
            onMessage(message.event, message.data);
        }
    }
}
