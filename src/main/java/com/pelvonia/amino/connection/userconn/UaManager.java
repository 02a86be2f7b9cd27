/*
 * Sends JSON commands over one shared user connection and reports each send's progress as
 * SendResult events keyed by a caller-chosen unique key. sendMessage builds a Message, and
 * dispatchMessage opens or reuses the connection through ensureConnected and connect. It then
 * either sends once or enters the timer-driven sendWithRetry loop. Observers of
 * SendResult.observeKey see state 1 when the message is written and state 2 with the reply's
 * result code and payload; in retry mode they also see 3 or 4 before each resend. The connection
 * is held only through a WeakReference, and connect, setConnection and getConnection synchronize
 * on the class.
 */
package com.pelvonia.amino.connection.userconn;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Size;
import android.text.TextUtils;

import com.quavatro.cyvozo.base.utils.rx.RxExecutors;
import com.pelvonia.amino.connection.core.SendListener;
import com.pelvonia.amino.connection.core.primitives.UInt16;
import com.pelvonia.amino.connection.core.primitives.UInt32;
import com.pelvonia.amino.connection.core.protocol.AminoProtocolMessage;
import com.pelvonia.amino.connection.userconn.message.Message;
import com.pelvonia.amino.connection.userconn.message.SendResult;
import com.pelvonia.amino.connection.util.XJsons;
import com.pelvonia.amino.network.atom.AtomManager;
import com.pelvonia.amino.base.UserManager;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

public class UaManager {
    private static final String logTag = "UaManager";
    @NonNull
    private static WeakReference<UserConnection> connectionRef = new WeakReference<>(null);

    private UaManager() {
    }

    /**
     * The message is dispatched before the returned stream is built. The stream ends after the
     * first terminal event, which takeUntil still emits before completing. A reply (state 2) ends
     * it in every case, and without retry the first state 1 also ends it, so a retrying caller
     * keeps seeing states 1, 3 and 4 until the reply.
     */
    public static Observable<SendResult> sendMessage(@NonNull @Size(min = 1L) final String uniqueKey
            , @NonNull final UInt16 cmd, @NonNull final JSONObject json, final boolean retry) {
        final Message message = new Message(json.toString(), cmd, retry, uniqueKey);
        // Marks the key as retryable; canSend checks this mark before every attempt, so the retry
        // loop runs only while the mark stays set.
        if (retry) {
            Message.setRetry(uniqueKey);
        }
        dispatchMessage(message);
        return SendResult.observeKey(uniqueKey)
                .takeUntil(new Func1<SendResult, Boolean>() {
                    @Override
                    public Boolean call(SendResult sendResult) {
                        return isTerminal(sendResult);
                    }

                    public Boolean isTerminal(SendResult sendResult) {
                        return sendResult.state == 2 // 对端已回复msg
                                || (!retry && sendResult.state == 1); // 不重试时，发出即结束
                    }})
                .doOnNext(new Action1<SendResult>() {
                    @Override
                    public void call(SendResult result) {
                        onResult(result);
                    }

                    // Does nothing, so each event passes through unchanged.
                    public void onResult(SendResult result) {

                    }});
    }

    /**
     * Send-once form with retry false, so the stream ends at the first state 1 or state 2.
     */
    public static Observable<SendResult> sendMessage(@NonNull @Size(min = 1L) final String uniqueKey
            , @NonNull final UInt16 cmd, @NonNull final JSONObject json) {
        return sendMessage(uniqueKey, cmd, json, false);
    }

    private static void dispatchMessage(Message message) {
        // May create or restart the connection; if no user is logged in, no connection exists and
        // the method returns below without posting any SendResult for the key.
        ensureConnected(); // 保证连接可用
        UserConnection conn = getConnection();
        if (conn == null) {
            return;
        }
        if (!message.shouldRetry) {
            sendDirect(message.uniqueKey, message.cmd, message.data);
        } else {
            // Per-message state shared by every attempt and timer of this message: the reply flag,
            // one listener reused for all resends, and the pending timer to cancel.
            AtomicBoolean sendSuccess = new AtomicBoolean(false);
            AtomicReference<SendListener> listenerRef = new AtomicReference<SendListener>(null);
            AtomicReference<Subscription> subRef = new AtomicReference<Subscription>(null);
            sendWithRetry(message, sendSuccess, listenerRef, subRef);
        }
    }

    /**
     * Posts state 1 with no payload once the message is written, and state 2 with the reply's
     * result code and bus buffer when the peer answers; a send failure posts nothing.
     */
    private static void sendDirect(final String key, UInt16 cmd, String data) {
        sendOnConnection(cmd, data, new SendListener() {
            @Override
            public void onSendSuccess() {
                SendResult.send(key, 1, null);
            }

            @Override
            public void onSendFailure() {

            }

            @Override
            public void onSendMessage(AminoProtocolMessage msg) {
                SendResult.send(key, msg.rescode, 2
                        , XJsons.getBusBuf(msg));
            }});
    }

    /**
     * True while no reply has arrived and the key is still marked for retry.
     */
    private static boolean canSend(AtomicBoolean sendSuccess, Message message) {
        return !sendSuccess.get() && Message.isRetry(message.uniqueKey);
    }

    /**
     * One attempt of the retry loop, re-entered from its own timers. Each attempt arms a 2-second
     * timer after the write call, and a write success arms a 1-second one. Both cancel any pending
     * timer first, so only the most recently armed timer fires; it posts 3 or 4 and calls this
     * method again.
     */
    private static void sendWithRetry(final Message message, final AtomicBoolean sendSuccess
            , final AtomicReference<SendListener> listenerRef, final AtomicReference<Subscription> subRef) {
        if (!canSend(sendSuccess, message)) {
            return;
        }

        // compareAndSet keeps the listener from the first attempt, so every resend reports through
        // the same object and the same shared flags.
        listenerRef.compareAndSet(null, new SendListener() {
            @Override
            public void onSendSuccess() {// 发送成功，取消重试任务，准备判断是否发送成功
                SendResult.send(message.uniqueKey, 1, null);
                // Checked again because a reply or a cleared retry mark can arrive before the
                // write is confirmed.
                if (canSend(sendSuccess, message)) {
                    Subscription lastSub = subRef.get();
                    if (lastSub != null && !lastSub.isUnsubscribed()) {
                        lastSub.unsubscribe();
                    }

                    Subscription sub = RxExecutors.Computation.delay(new Action0() {
                        @Override
                        public void call() {
                            SendResult.send(message.uniqueKey, 4, null);
                            sendWithRetry(message, sendSuccess, listenerRef, subRef);
                        }}
                            , 1, TimeUnit.SECONDS);  // 发送成功，则静候对端回复msg
                    subRef.set(sub);
                }
            }

            @Override
            public void onSendFailure() {

            }

            @Override
            public void onSendMessage(AminoProtocolMessage msg) {
                Subscription lastSub = subRef.get();
                if (lastSub != null && !lastSub.isUnsubscribed()) {
                    lastSub.unsubscribe();
                }

                // Only the first reply flips the flag and posts state 2, so a late reply to an
                // earlier resend is not reported twice; the set flag also makes canSend false,
                // which stops further timers.
                if (sendSuccess.compareAndSet(false, true)) {
                    SendResult.send(message.uniqueKey, msg.rescode, 2
                            , XJsons.getBusBuf(msg));
                }
            }});
        // Returns silently when no connection exists; the timer below is still armed, so the loop
        // keeps retrying until a connection appears or the retry mark is cleared.
        sendOnConnection(message.cmd, message.data, listenerRef.get());

        if (canSend(sendSuccess, message)) {
            Subscription lastSub = subRef.get();
            if (lastSub != null && !lastSub.isUnsubscribed()) {
                lastSub.unsubscribe();
            }

            Subscription sub = RxExecutors.Computation.delay(new Action0() {
                @Override
                public void call() { // 发送失败/没响应，通知，开始重试
                    SendResult.send(message.uniqueKey, 3, null);
                    sendWithRetry(message, sendSuccess, listenerRef, subRef);
                }}
                    , 2, TimeUnit.SECONDS);
            subRef.set(sub);
        }
    }

    private static void sendOnConnection(UInt16 cmd, String json, SendListener listener) {
        UserConnection connection = getConnection();
        if (connection == null) {
            return;
        }
        connection.sendJson(cmd, json, listener);
    }

    /**
     * Connects when there is no connection or it reports not connected; connect decides whether to
     * restart the existing connection or replace it.
     */
    public static void ensureConnected() {
        UserConnection connection = getConnection();
        if (connection == null || !connection.isConnected()) {
            connect();
        }
    }

    /**
     * Shuts down the current connection, if any, and clears the reference, so the next connect
     * builds a new one instead of reconnecting.
     */
    public static void disconnect() {
        UserConnection connection = getConnection();
        if (connection != null) {
            connection.shutdown();
        }
        setConnection(null);
    }

    /**
     * Synchronized so concurrent callers cannot both build a connection. Does nothing unless a
     * user is logged in. The current connection is kept only when its uid and name match the
     * logged-in uid and the current atom, and it is reconnected if down. Otherwise it is shut
     * down, and a new one is started and then stored.
     */
    public static synchronized void connect() {
        UserConnection conn = getConnection();
        if (!UserManager.getInstance().isLoggedIn()) {
            return;
        }

        boolean isSameUser;
        final UInt32 uid = UInt32.valueOf(UserManager.getInstance().getUid());
        final String userAtom = AtomManager.getInstance().getAtom();
        if (conn == null || !conn.uid.equals(uid)
                || !TextUtils.equals(conn.name, userAtom)) {
            isSameUser = false;
        } else {
            isSameUser = true;
        }

        if (isSameUser) {
            if (!conn.isConnected()) {
                conn.reconnect();
            }
        } else {
            if (conn != null) {
                conn.shutdown();
            }
            UserConnection newComer = new UserConnection(uid, userAtom);
            newComer.start();
            setConnection(newComer);
        }
    }

    private static synchronized void setConnection(UserConnection conn) {
        connectionRef = new WeakReference<UserConnection>(conn);
    }

    @Nullable
    public static synchronized UserConnection getConnection() {
        return connectionRef.get();
    }

    /**
     * Returns the endpoint host of the current connection, or an empty string when there is none;
     * getPort returns 0 in that case.
     */
    public static String getHost() {
        UserConnection conn = getConnection();
        if (conn != null) {
            return conn.endpoint.first;
        }
        return "";
    }

    public static int getPort() {
        UserConnection conn = getConnection();
        if (conn != null) {
            return conn.endpoint.second;
        }
        return 0;
    }

    /**
     * Also requires the connection's executor to be running, which ensureConnected does not check.
     */
    public static boolean isConnected() {
        UserConnection conn = getConnection();
        return conn != null && conn.isConnected() && !conn.isExecutorShutdown();
    }
}
