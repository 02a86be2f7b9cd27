/*
 * Sends messages over the user connection from UaManager and reports each outcome to the message's
 * callback, either once or with scheduled retries. A message with an id is matched to its reply by
 * an observer on ConnMsgCenter, and callbackSupport decides whether an incoming JSON is that
 * reply. Failures are reported as -1 when there is no connection, -2 when the socket send fails
 * and -3 when the optional timeout expires. send stores a Cancellable per message id under the
 * instance lock, which cancel and cancelAll use to stop pending waits and retries.
 */
package com.wellara.conn.extend.send;

import android.text.TextUtils;

import com.wellara.conn.ConnMsgCenter;
import com.wellara.conn.ConnectionManager;
import com.wellara.conn.core.InkeConnection;
import com.wellara.conn.core.msgcenter.MsgObserver;
import com.wellara.conn.core.util.ConnLog;
import com.wellara.conn.core.util.ConnUtils;
import com.wellara.conn.ua.UaManager;
import com.wellara.conn.ua.UserConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

public class SendEx {

  private static final String TAG = "SendEx";

  /**
   * Keyed by message id. A later send with the same id replaces the earlier entry, so cancel(id)
   * then reaches only the newest one.
   */
  private final Map<String, Cancellable> cancellableMap = new HashMap<>();
  private final CallbackSupport callbackSupport;


  public SendEx() {
    this(DefaultCallbackSupport.outInstance);
  }

  public SendEx(CallbackSupport callbackSupport) {
    this.callbackSupport = callbackSupport;
  }

  public void send(Msg msg) {
    Cancellable cancellable;
    if (!msg.needRetry) {
      cancellable = sendWithoutRetry(msg);
    } else {
      cancellable = sendWithRetry(msg);
    }

    // The entry is stored only after the send has started, so a callback that fires synchronously
    // runs before the message can be cancelled.
    synchronized (this) {
      cancellableMap.put(msg.id, cancellable);
    }
  }

  private Cancellable sendWithoutRetry(Msg msg) {
    UserConnection conn = UaManager.getConn();
    // Fails synchronously with -1. In the retry path this already enters the retry wrapper's
    // onFail.
    if (conn == null) {
      msg.callback.onFail(-1, null);
      return Cancellable.empty;
    }

    if (!TextUtils.isEmpty(msg.id)) {
      callbackSupport.addMsgId(msg, msg.id);
    }
    ConnMsgCenter msgCenter = ConnMsgCenter.getInstance();
    // The send callback may run before the observer and timeout exist, so they are published
    // through these holders, and sendFailed records an early failure.
    AtomicReference<ScheduledFuture> timeoutFutureCapture = new AtomicReference<>(null);
    AtomicReference<MsgObserver> observerCapture = new AtomicReference<>(null);
    AtomicBoolean sendFailed = new AtomicBoolean(false);
    conn.send(msg.cmd, msg.data, new InkeConnection.Callback() {
      @Override
      public void onFail(int code, Throwable e) {
        sendFailed.set(true);
        stopWaiting(msgCenter, observerCapture.get(), timeoutFutureCapture.get());
        msg.callback.onFail(-2, e);
      }

      @Override
      public void onSuccess() {
        ConnLog.w(TAG, "发送成功, msg: " + msg.id);
      }
    });

    // Without an id the reply cannot be matched, so only failures are reported.
    if (TextUtils.isEmpty(msg.id)) {
      ConnLog.w(TAG, "send msg without Id, but with callback. callback.onSuccess never will call");
      return Cancellable.empty;
    }

    MsgObserver observer = new MsgObserver() {
      @Override
      public void onNewMsg(JSONObject response) {
        if (callbackSupport.isBusinessResponse(msg, response)) {
          ScheduledFuture future = timeoutFutureCapture.get();
          // Cancelling the timeout keeps a late -3 from following the success.
          if (future != null && !future.isDone()) {
            future.cancel(true);
          }

          msg.callback.onSuccess(response);
          msgCenter.unregisterMsgObserver(this);
        }
      }
    };
    // A timeout of zero or less waits for the reply indefinitely.
    if (msg.timeoutInSec > 0) {
      ScheduledFuture future = ConnectionManager.executorService().schedule(new Runnable() {
        @Override
        public void run() {
          msgCenter.unregisterMsgObserver(observer);
          msg.callback.onFail(-3, null);
        }
      }, msg.timeoutInSec, TimeUnit.SECONDS);
      timeoutFutureCapture.set(future);
    }

    observerCapture.set(observer);
    msgCenter.registerMsgObserver(observer);
    // Catches a send failure that arrived before the observer and timeout were set, which the
    // stopWaiting call inside onFail could not see.
    if (sendFailed.get()) {
      stopWaiting(msgCenter, observer, timeoutFutureCapture.get());
    }
    return Cancellable.of(() -> {
      msgCenter.unregisterMsgObserver(observer);
      ScheduledFuture future = timeoutFutureCapture.get();
      if (future != null && !future.isDone()) {
        future.cancel(true);
      }
    });
  }


  private Cancellable sendWithRetry(Msg msg) {
    // Retries start only from onFail, so without a timeout an unanswered message would never fail
    // and never be retried.
    ConnUtils.checkState(msg.timeoutInSec > 0);
    ConnUtils.checkArgument(msg.minRetryIntervalInSec > 0);
    ConnUtils.checkArgument(msg.maxRetryTimes > 0);

    final AtomicInteger retryTimes = new AtomicInteger(0);
    final List<Cancellable> cancellables = new ArrayList<>();
    final AtomicBoolean canceled = new AtomicBoolean(false);
    final Callback rawCallback = msg.callback;
    // The wrapper replaces msg.callback, so every later sendWithoutRetry of this msg reports
    // failures here, and each failure still reaches the original callback first. With
    // maxRetryTimes 2, the first and second failures see counts 0 and 1 and schedule a resend
    // after minRetryIntervalInSec. The third sees 2 and stops, so at most three attempts are made.
    msg.callback = new Callback() {
      @Override
      public void onFail(int code, Throwable e) {
        rawCallback.onFail(code, e);
        if (retryTimes.getAndIncrement() < msg.maxRetryTimes) {
          ScheduledFuture future = ConnectionManager.executorService().schedule(() -> {
            Cancellable cancellable = sendWithoutRetry(msg);
            synchronized (SendEx.this) {
              updateCancellable(cancellables, cancellable);
              // A retry that fires after cancellation has been requested is stopped at once.
              if (canceled.get()) {
                cancellable.cancel();
              }
            }
          }, msg.minRetryIntervalInSec, TimeUnit.SECONDS);
          updateCancellable(cancellables, Cancellable.of(() -> {
            if (!future.isDone()) {
              future.cancel(true);
            }
          }));
        }
      }

      @Override
      public void onSuccess(JSONObject response) {
        rawCallback.onSuccess(response);
      }
    };
    Cancellable cancellable = sendWithoutRetry(msg);
    updateCancellable(cancellables, cancellable);

    // Cancels every attempt and pending retry recorded so far, and the canceled flag catches
    // attempts that start later.
    return new Cancellable() {
      @Override
      public void cancel() {
        super.cancel();
        synchronized (SendEx.this) {
          canceled.set(true);
          for (Cancellable cancellable : cancellables) {
            if (!cancellable.isCanceled()) {
              cancellable.cancel();
            }
          }
        }
      }
    };
  }

  private void updateCancellable(List<Cancellable> list, Cancellable cancellable) {
    synchronized (this) {
      list.add(cancellable);
    }
  }

  private static void stopWaiting(ConnMsgCenter msgCenter, MsgObserver observer,
      ScheduledFuture future) {
    if (observer != null) {
      msgCenter.unregisterMsgObserver(observer);
    }
    if (future != null && !future.isDone()) {
      future.cancel(true);
    }
  }

  /**
   * 目前就是取消了 Msg对应的回调的取消，已经发出却没有收到回调的msg也无法去取消
   */
  public void cancelAll() {
    // 没有执行过cancellable.cancel的map也需要移除key
    synchronized (this) {
      for (Cancellable cancellable : cancellableMap.values()) {
        cancellable.cancel();
      }
      cancellableMap.clear();
    }
  }

  /**
   * 目前就是取消了 Msg对应的回调的取消，已经发出却没有收到回调的msg也无法去取消
   */
  public void cancel(String msgId) {
    synchronized (this) {
      // Because the entry is removed first, a second cancel with the same id does nothing.
      Cancellable cancellable = cancellableMap.remove(msgId);
      if (cancellable != null) {
        cancellable.cancel();
      }
    }
  }

}
