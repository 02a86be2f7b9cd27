/*
 * Fans parsed JSON messages out to registered observers through java.util.Observable.
 * publishNewMsg parses the protocol text with ConnUtils.parseJson, so each array element becomes
 * its own message. Each message is tested against the filter and, if it passes, is handed to
 * onNewMsg, which notifies every observer synchronously.
 */
package com.wellara.conn.core.msgcenter;

import com.wellara.conn.core.InkeProtocol;
import com.wellara.conn.core.util.ConnLog;
import com.wellara.conn.core.util.ConnUtils;

import java.util.Observable;

import org.json.JSONObject;

import xin.banana.base.Predicate;

public class MsgCenter {
    private final ExtendObservable observable = new ExtendObservable();

    public void registerMsgObserver(MsgObserver observer) {observable.addObserver(observer);}

    public void unregisterMsgObserver(MsgObserver observer) {observable.deleteObserver(observer);}

    public final void publishNewMsg(InkeProtocol protocol, Predicate<JSONObject> filter) {
        ConnUtils.parseJson(protocol.text, json -> {
            if (filter.test(json)) {
                onNewMsg(json);
            } else {
                ConnLog.i("MsgCenter", "发现gid不一致的消息");
            }
        });
    }

    public final void publishNewMsg(InkeProtocol protocol) {
        // The unfiltered overload accepts every parsed message.
        publishNewMsg(protocol, ignore -> true);
    }

    protected void onNewMsg(JSONObject json) {
        // Observable skips notification unless changed is set first, so this call must come before
        // notifyObservers.
        observable.setChanged();
        observable.notifyObservers(json);
    }

    /**
     * Observable.setChanged is protected; overriding it as public lets MsgCenter call it from
     * another package.
     */
    static class ExtendObservable extends Observable {
        @Override
        public synchronized void setChanged() {
            super.setChanged();
        }
    }
}
