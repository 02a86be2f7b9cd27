/*
 * Runs a repeating send of the heartbeat command on the shared executor, tied to the channel's
 * life: started on activation and cancelled on inactivity or shutdown. The synchronized methods
 * guard the single scheduled task.
 */
package com.wellara.conn.core.handler.heartbeat;

import com.wellara.conn.ConnectionManager;
import com.wellara.conn.core.ConnStateObserver;
import com.wellara.conn.core.InkeConnection;
import com.wellara.conn.core.uint.UInt16;
import com.wellara.conn.core.util.ConnLog;
import com.wellara.conn.core.util.ConnUtils;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Sends the heartbeat command every periodInSec while the channel is active. The server's answers
 * keep the read-timeout (dead link) check from firing.
 */
public class Heartbeat implements ConnStateObserver {

    private static final String TAG = "Heartbeat";
    private final InkeConnection conn;
    private final int periodInSec;
    private final UInt16 cmd;
    private ScheduledFuture<?> task;

    public Heartbeat(InkeConnection conn, int periodInSec, UInt16 cmd) {
        this.conn = conn;
        this.periodInSec = periodInSec;
        this.cmd = cmd;
    }

    @Override
    public synchronized void onChannelActive() {
        // Cancels any earlier task first, so repeated activations never stack two beats. The first
        // beat comes one full period after activation, and periodInSec must be positive or
        // scheduleAtFixedRate throws.
        ConnUtils.cancelFuture(task);
        task = ConnectionManager.executorService().scheduleAtFixedRate(this::beat, periodInSec, periodInSec, TimeUnit.SECONDS);
    }

    private void beat() {
        conn.send(conn.create(cmd), new InkeConnection.Callback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail(int code, Throwable err) {
                // A failed send is only logged, and the schedule keeps running.
                ConnLog.w(TAG, "heartbeat send failed, code: " + code);
            }
        });
    }

    @Override
    public synchronized void onChannelInActive() {
        ConnUtils.cancelFuture(task);
    }

    @Override
    public synchronized void onShutdown() {
        ConnUtils.cancelFuture(task);
    }
}
