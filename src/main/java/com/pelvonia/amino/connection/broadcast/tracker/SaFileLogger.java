/*
 * Writes one log line for each lifecycle callback of a broadcast connection and never changes
 * connection state. Connect-failure and error entries also carry the current network connectivity
 * and the full stack trace, and both pass the throwable on to logError.
 */
package com.pelvonia.amino.connection.broadcast.tracker;

import android.util.Log;

import com.pelvonia.amino.base.utils.android.Networks;
import com.pelvonia.amino.base.utils.log.Logger;
import com.pelvonia.amino.connection.broadcast.BroadcastConnection;
import com.pelvonia.amino.connection.core.ConnectionStateChangeListener;

public class SaFileLogger implements ConnectionStateChangeListener{

    private final BroadcastConnection connection;


    public SaFileLogger(BroadcastConnection connection) {
        this.connection = connection;
    }



    @Override
    public void onConnected() {
        Logger.info(true, " sa 链接成功了", new Object[0]);
    }

    @Override
    public void onCancelled() {
        Logger.info(true, "取消了sa 链接", new Object[0]);
    }

    @Override
    public void onConnectFailed(Throwable t) {
        // Network state is read when the callback runs, so the entry shows whether the device was
        // online at the moment of the failure.
        Logger.info(true, "sa connect 过程中发生异常了, 网络状态: %s, 堆栈: %s", new Object[]{Networks.isNetworkConnected(), Log.getStackTraceString(t)});
        logError(t);
    }

    @Override
    public void onChannelActive() {
        Logger.info(true, "sa channelActive: ", new Object[0]);
    }

    @Override
    public void onChannelInactive() {
        Logger.info(true, "sa channelInActive: ", new Object[]{Networks.isNetworkConnected()});
    }

    @Override
    public void onError(Throwable t) {
        Logger.info(true, "sa 发生异常了", new Object[]{Networks.isNetworkConnected(), Log.getStackTraceString(t)});
        logError(t);
    }


    @Override
    public void onShutdown() {
        Logger.info(true, "sa shutdown", new Object[0]);
    }

    @Override
    public void onUserEvent(Object evt) {
        Logger.info("接收到sa 事件：", evt);
    }


    private void logError(Throwable t) {
        if (t == null) return;
    }
}
