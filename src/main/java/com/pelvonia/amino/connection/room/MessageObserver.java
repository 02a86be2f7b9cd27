/*
 * Base class for room listeners that turns java.util.Observer updates into onMessage(event, json)
 * calls. It accepts the BroadcastMessage sent by RoomMessageCenter and a VarTuple2 of event string
 * and JSON object; any other payload is ignored.
 */
package com.pelvonia.amino.connection.room;

import com.pelvonia.amino.base.utils.collection.VarTuple2;

import java.util.Observable;
import java.util.Observer;

import org.json.JSONObject;

public abstract class MessageObserver implements Observer {

    @Override
    public final void update(Observable observable, Object msg) {
        if (msg instanceof RoomMessageCenter.BroadcastMessage) {
            RoomMessageCenter.BroadcastMessage broadcastMessage = (RoomMessageCenter.BroadcastMessage) msg;
            // Only the two fields are passed on, since RoomMessageCenter recycles the wrapper
            // right after notifying.
            onMessage(broadcastMessage.event, broadcastMessage.data);
        } else if (msg instanceof VarTuple2) {
            VarTuple2 tuple2 = (VarTuple2) msg;
            // A VarTuple2 whose elements are not a String and a JSONObject throws
            // ClassCastException here.
            onMessage((String) tuple2.first(), (JSONObject) tuple2.second());
        }
    }

    public abstract void onMessage(String event, JSONObject msg);

}
