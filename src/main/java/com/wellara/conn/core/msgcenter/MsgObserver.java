/*
 * Adapts java.util.Observer to a typed callback: update casts the notified argument to JSONObject
 * and forwards it.
 */
package com.wellara.conn.core.msgcenter;

import java.util.Observable;
import java.util.Observer;

import org.json.JSONObject;

public interface MsgObserver extends Observer {
    @Override
    default void update(Observable o, Object arg) {onNewMsg((JSONObject) arg);}

    void onNewMsg(JSONObject json);
}
