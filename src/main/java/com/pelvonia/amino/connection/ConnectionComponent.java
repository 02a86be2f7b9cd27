/*
 * Starts and stops the user (UA) and broadcast (SA) connections in step with app creation, login
 * and logout. On app creation it installs the connection configuration and the periodic config
 * refresh, creates the MessageManager, and starts UA if a user is logged in. Static AtomicBooleans
 * let each start happen only once until the matching stop clears its flag. Starting SA also begins
 * a history sync that retries on failure.
 */
package com.pelvonia.amino.connection;

import android.app.Application;
import android.text.TextUtils;

import bolts.Task;

import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.base.utils.log.Logger;
import com.pelvonia.amino.component.ComponentLifeCycle;
import com.pelvonia.amino.connection.conn.assmble.ConfigConnections;
import com.pelvonia.amino.connection.conn.config.ConnConfigManager;
import com.pelvonia.amino.connection.message.MessageManager;
import com.wellara.conn.core.ConnStateObserver;
import com.wellara.conn.core.InkeConnection;
import com.wellara.conn.core.uint.UInt32;
import com.wellara.conn.sa.BroadcastConnection;
import com.wellara.conn.sa.SaManager;
import com.wellara.conn.ua.UaManager;
import com.wellara.conn.ua.UserConnection;
import com.quavatro.meelivevideo.utilities.SDKToolkit;

import java.util.concurrent.atomic.AtomicBoolean;

public class ConnectionComponent extends ComponentLifeCycle {

    /**
     * These flags are static, so every instance of this component shares them.
     */
    private static final AtomicBoolean hasStartUa = new AtomicBoolean(false);
    private static final AtomicBoolean hasStartSa = new AtomicBoolean(false);
    private MessageManager messageManager;

    @Override
    public void onAppCreate(Application application) {
        super.onAppCreate(application);
        SDKToolkit.setApplicationContext(application);
        ConnConfigManager.initOnMainProcess();
        ConfigConnections.refreshConfig();
        // MessageManager must exist before startUaIfNot runs, because that method calls its init.
        messageManager = new MessageManager();
        startUaIfNot();
    }

    @Override
    public void onLogin(int uid) {
        super.onLogin(uid);
        startUaIfNot();
    }

    @Override
    public void onLogout() {
        super.onLogout();
        stopConnection();
    }

    public void startUaIfNot() {
        if (!UserManager.ins().isUserLoggedIn()) {
            return;
        }
        // compareAndSet lets only the first caller through, so repeated login callbacks do not
        // start UA twice.
        if (hasStartUa.compareAndSet(false, true)) {
            startUa(UserManager.ins().getUid());
            messageManager.init();
        }
    }

    public void startSaIfNot(String gid, int retryCount) {
        if (!UserManager.ins().isUserLoggedIn()) {
            return;
        }
        if (hasStartSa.compareAndSet(false, true)) {
            SaManager.subscribe(UInt32.of(UserManager.ins().getUid()), gid, retryCount);
            syncHistoryMsg(0);
            messageManager.init();
        }
    }


    public void stopConnection() {
        stopConnection(true);
    }

    // gid 为空时视为失效
    public boolean isGidInvalid() {
        return TextUtils.isEmpty(UaManager.getConn().getGid());
    }

    /**
     * @param isStopUa 是否同时停止Ua链接
     */
    public void stopConnection(boolean isStopUa) {
        Logger.d("live/conn/ start stop connection!");
        stopSa();
        messageManager.release();
        // The UA flag is cleared only when UA is shut down, so after stopConnection(false) a later
        // startUaIfNot does nothing.
        if (isStopUa) {
            stopUa();
            hasStartUa.set(false);
        }
    }

    public MessageManager getMessageManager() {
        return messageManager;
    }

    public void addUaConnObserver(ConnStateObserver observer) {
        UserConnection conn = UaManager.getConn();
        // Observers are registered only on an existing, active channel; otherwise the call does
        // nothing and the observer is not kept for later.
        if (conn != null && conn.isChannelActive()) {
            conn.registerConnStateObserver(observer);
        }
    }

    // uid 变化时先停止旧的 ua 连接，再以新 uid 启动
    private void startUa(int uid) {
        UserConnection conn = UaManager.getConn();
        // If a connection for another uid is still open, it is shut down first so the new start
        // uses the new uid.
        if (conn != null && conn.getUid().rawValue != uid) {
            stopUa();
        }
        UaManager.start(UInt32.of(uid), false);
    }

    private void syncHistoryMsg(int retryCnt) {
        // Attempts 0, 1 and 2 are made, so there are at most three sends in total. It also stops
        // early when no SA connection exists.
        if (retryCnt >= 3) {
            return;
        }
        BroadcastConnection conn = SaManager.getConn();
        if (conn == null) {
            return;
        }
        conn.syncHistoryMsg(new InkeConnection.Callback() {
            @Override
            public void onSuccess() {
                Logger.i("[sa sync] 发送sync消息成功 " + retryCnt);
            }

            @Override
            public void onFail(int code, Throwable e) {
                // Each failure waits 200 ms on a bolts Task before the next attempt.
                Task.delay(200).continueWith(task -> {
                    syncHistoryMsg(retryCnt + 1);
                    return null;
                });
            }
        });
    }

    public void stopSa() {
        Logger.d("live/conn/ start stop sa connection!");
        SaManager.shutdown();
        // Clearing the flag lets a later startSaIfNot subscribe again.
        hasStartSa.set(false);
    }

    private void stopUa() {
        UaManager.shutdown();
    }
}
