/*
 * Keeps a broadcast connection alive by asking it to reconnect. A timer fires once a second,
 * starting one second after construction, and calls reconnect while the connection is neither shut
 * down nor connected. Once the timer sees a shutdown that still holds under the connection's lock,
 * it cancels itself for good. When registered as a listener, error, connect-failure and
 * channel-inactive events also trigger an immediate reconnect unless shutdown was requested.
 */
package com.pelvonia.amino.connection.broadcast.retry;

import com.pelvonia.amino.base.utils.log.Logger;
import com.quavatro.cyvozo.base.utils.rx.RxExecutors;
import com.pelvonia.amino.connection.broadcast.BroadcastConnection;
import com.pelvonia.amino.connection.core.ConnectionStateChangeListener;

import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.functions.Action0;

public class RetryPolicy extends ConnectionStateChangeListener.Adapter {

    private final BroadcastConnection connection;
    /**
     * Handle of the periodic check; assigned when the constructor schedules it, and unsubscribed
     * by cancelRetryCheck.
     */
    private Subscription subscription;

    public RetryPolicy(BroadcastConnection connection) {
        this.connection = connection;
        scheduleRetryCheck();
    }

    private void scheduleRetryCheck() {
        subscription = RxExecutors.Computation.schedulePeriodically(new Action0() {
            @Override
            public void call() {
                if (connection.isShutdown2()) {
                    // tryReconnect shuts down and starts again under the connection's lock, so
                    // only a shutdown still seen under that lock is final.
                    synchronized (connection) {
                        if (connection.isShutdown2()) {
                            // After this nothing schedules the check again, so a later start() on
                            // the connection gets no periodic retries from this instance.
                            cancelRetryCheck();
                        }
                    }
                    return;
                }
                if (!connection.isShutdown2() && !connection.isConnected()) {
                    Logger.warn(true, "500ms依然没有链接上，尝试重新链接", new Object[0]);
                    // This goes through tryReconnect(false). That call does nothing when the
                    // connection is connected, when there is no network, or while an earlier
                    // attempt is still running, so repeated ticks do not stack connect attempts.
                    reconnect();
                }
            }
        },1,1, TimeUnit.SECONDS);
    }

    private void cancelRetryCheck() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onError(Throwable t) {
        if (!connection.isShutdown2()) reconnect();
    }

    @Override
    public void onConnectFailed(Throwable t) {
        if (!connection.isShutdown2()) reconnect();
    }

    @Override
    public void onConnected() {
        super.onConnected();
    }

    @Override
    public void onChannelInactive() {
        if (!connection.isShutdown2()) reconnect();
    }


    private void reconnect() {
        connection.reconnect();
    }
}
