/*
 * Wraps the connection library's sending and receiving for one owner. init registers an observer
 * with the shared ConnMsgCenter, and that observer passes each incoming JSONObject to the
 * listeners added here. sendMsg builds a Msg and hands it to one SendEx. release cancels pending
 * sends, unregisters the observer and drops the listeners. init must run before listeners receive
 * anything, and release undoes it.
 */
package com.pelvonia.amino.connection.message;

import com.pelvonia.amino.base.utils.log.Logger;
import com.pelvonia.amino.util.track.IKLib.utils.CollectionUtils;
import com.wellara.conn.ConnMsgCenter;
import com.wellara.conn.core.msgcenter.MsgObserver;
import com.wellara.conn.core.uint.UInt16;
import com.wellara.conn.extend.send.Callback;
import com.wellara.conn.extend.send.Msg;
import com.wellara.conn.extend.send.SendEx;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MessageManager {

    public interface IReceiveMsgListener {

        void onReceive(JSONObject object);
    }

    private MsgObserver msgObserver;
    /**
     * Holds the most recently sent message, kept only so that release can silence its callback.
     */
    private Msg lastMsg;

    private List<IReceiveMsgListener> msgListenerList;

    /**
     * Used by the two-argument sendMsg. Success is ignored and failures are only logged with their
     * code.
     */
    private Callback defaultCallBack = new Callback() {
        @Override
        public void onSuccess(JSONObject object) {
        }

        @Override
        public void onFail(int code, Throwable throwable) {
            Logger.d("live/msg/send error! code=" + code);
        }
    };

    private final SendEx sendEx = new SendEx();

    public MessageManager() {
    }

    public void init() {
        // Removing the earlier observer first keeps a second init from delivering every message
        // twice.
        if (msgObserver != null) {
            ConnMsgCenter.getInstance().unregisterMsgObserver(msgObserver);
        }
        msgObserver = this::onReceiveMsg;
        ConnMsgCenter.getInstance().registerMsgObserver(msgObserver);
    }

    public void sendMsg(UInt16 cmd, JSONObject data) {
        sendMsg(cmd, data, -1, defaultCallBack);
    }

    public void sendMsg(UInt16 cmd, JSONObject data, int maxRetryTimes, Callback callback) {
        Msg.MsgBuilder builder = Msg.newMsg(cmd, data);
        // Zero or a negative value, such as the -1 from the short overload, leaves the library's
        // defaults. A positive value, say 3, allows up to 3 retries at least 1 second apart with a
        // 3-second timeout.
        if (maxRetryTimes > 0) {
            builder.setNeedRetry(true);
            builder.setMaxRetryTimes(maxRetryTimes);
            builder.setMinRetryIntervalInSec(1);
            builder.setTimeoutInSec(3);
        }
        if (callback != null) {
            builder.setCallback(callback);
        }
        sendMsg(builder.build());
    }

    public void sendMsg(Msg msg) {
        lastMsg = msg;
        sendEx.send(msg);
    }

    /**
     * Duplicates are kept and are called once per entry. The list is created on the first add,
     * including after release.
     */
    public void addReceiveMsgListener(IReceiveMsgListener listener) {
        if (msgListenerList == null) {
            msgListenerList = new ArrayList<>();
        }
        msgListenerList.add(listener);
    }

    public void cancel() {
        sendEx.cancelAll();
    }

    public void cancel(String group) {
        sendEx.cancel(group);
    }

    public void release() {
        if (lastMsg != null) {

            // Only this last message gets the empty callback, so its result reaches nobody after
            // release.
            lastMsg.callback = Callback.empty;
        }
        cancel();
        if (msgObserver != null) {
            ConnMsgCenter.getInstance().unregisterMsgObserver(msgObserver);
            msgObserver = null;
        }

        if (msgListenerList != null) {
            msgListenerList.clear();
            msgListenerList = null;
        }
    }

    private void onReceiveMsg(JSONObject obj) {
        Logger.d("live/conn/receive msg=:" + obj.toString());
        if (CollectionUtils.isEmpty(msgListenerList)) {
            Logger.d("live/conn/not set msg listener!");
            return;
        }

        for (IReceiveMsgListener listener : msgListenerList) {
            if (listener != null) {
                listener.onReceive(obj);
            }
        }
    }
}
