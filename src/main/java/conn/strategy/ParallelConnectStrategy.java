/*
 * Races several connection attempts and reports the first that succeeds. connect gathers distinct
 * valid addresses from the callback, starts a Netty connect to each and attaches a
 * ConnectListener, whose completion comes back through onConnectComplete into onConnectDone. A
 * shared AtomicBoolean lets one success report and cancel the rest, while a shared counter reports
 * failure only once every attempt has failed. The futures field holds the latest call's list for
 * cancel, isConnecting and getActiveChannel.
 */
package conn.strategy;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;

import com.wellara.conn.core.InkeConnException;

import app.connection.Connection2;
import app.link.conn.core.address.ConnAddress;
import app.link.conn.core.util.ConnLog;
import app.link.conn.core.util.ConnUtils;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.util.concurrent.Future;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class ParallelConnectStrategy implements ConnectStrategy {
    // 最多尝试连接
    public static volatile int maxAddresses = 4;
    /**
     * Starts empty, so queries before any connect find nothing; getActiveChannel reads it without
     * the lock and relies on volatile to see the list connect stores.
     */
    @GuardedBy("this")
    public volatile List<ChannelFuture> futures = Collections.emptyList();

    /**
     * On success, compareAndSet lets one attempt win: it cancels and closes all the others and
     * reports elapsed time, while any later success closes only its own channel. Cancelled losers
     * also fall into the failure branch, but the winner is never counted, so the count cannot
     * reach total and no failure is reported after a success.
     */
    private void onConnectDone(AtomicBoolean connected, ConnAddress address, List futures, ChannelFuture future,
                               Connection2 callback, long startTime,
                               AtomicInteger failCount, List failures, int total,
                               Future result) throws Exception {
        if (result.isSuccess()) {
            if (connected.compareAndSet(false, true)) {
                ConnLog.log("ParallelConnectStrategy", "first connection is Success -> " + address.host + ":" + address.port);
                synchronized (futures) {
                    cancelOthers(futures, future);
                }
                callback.onConnectSuccess2(address, ConnUtils.now() - startTime);
            } else {
                ConnLog.log("ParallelConnectStrategy", "some one has connect success earlier -> " + address.host + ":" + address.port);
                ConnUtils.closeChannel(future, "ParallelConnectStrategy");
            }
        } else {
            ConnLog.log("ParallelConnectStrategy", "connection fail -> " + address.host + ":" + address.port + " Cause " + describeFailure(result));
            // failures is a plain ArrayList shared by all listeners, so the add and the total
            // check run under the strategy's lock.
            synchronized (this) {
                int count = failCount.incrementAndGet();
                failures.add(describeFailure(result));
                // Example: three addresses that all fail make the third failure see count 3 and
                // report once, with a message like [cancelled, unknown fail, cancelled].
                if (count == total) {
                    callback.onConnectFailed2(new InkeConnException(failures.toString()), ConnUtils.now() - startTime);
                }
            }
        }
    }

    @Override
    public synchronized void cancel() {
        cancelOthers(futures, null);
    }

    @Override
    public synchronized boolean isConnecting() {
        for(ChannelFuture future : futures) {
            if (!future.isDone()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public synchronized void connect(Bootstrap bootstrap, Connection2 callback) {
        final long startTime = ConnUtils.now();
        callback.onConnectStart2();
        // Nothing is started and the futures field keeps its previous list; elapsed time is
        // reported as 0.
        if (!ConnUtils.isNetworkConnected()) {
            ConnLog.log("ParallelConnectStrategy", "网络未连接");
            callback.onConnectFailed2(new InkeConnException.NoNetWorkException(), 0);
            return;
        }
        Set<ConnAddress> addresses =  collectAddresses(callback);
        if (addresses.isEmpty()) {
            callback.onConnectFailed2(new InkeConnException.InvalidConnAddressException("address is empty"), ConnUtils.now() - startTime);
            return;
        }
        // total equals the number of listeners created, and the failure count that triggers
        // onConnectFailed2.
        int total = addresses.size();
        AtomicBoolean connected = new AtomicBoolean(false);
        AtomicInteger failCount = new AtomicInteger(0);
        final List failures = new ArrayList();
        List<ChannelFuture> futures = new ArrayList<>();
        // Held while starting attempts, so an attempt that succeeds before the loop ends blocks on
        // this list in onConnectDone and cannot cancel a partly filled list.
        synchronized (futures) {
            for (ConnAddress address : addresses) {
                ConnLog.log("ParallelConnectStrategy", "start connect -> " + address.host + ":" + address.port);
                ChannelFuture future = bootstrap.connect(address.host, address.port);
                futures.add(future);
                future.addListener(
                        new ConnectListener(this, connected, address, futures, future, callback, startTime, failCount, failures, total)
                );
            }
        }
        this.futures = futures;
    }

    @Override
    public Channel getActiveChannel() {
        List<ChannelFuture> allFutures = futures;
        for(ChannelFuture future : allFutures) {
            if (future.channel() != null && future.channel().isActive()) {
                return future.channel();
            }
        }
        return null;
    }

    /**
     * Cancels pending futures and closes every future's channel except the one identical to
     * except; null excepts none.
     */
    public final void cancelOthers(@NonNull List<ChannelFuture> futures, ChannelFuture except) {
        for (ChannelFuture future : futures) {
            if (future == except) {
                continue;
            }
            if (!future.isDone()) {
                future.cancel(true);
            }
            ConnUtils.closeChannel(future, "ParallelConnectStrategy");
        }
    }

    /**
     * Gives the reason string used in logs and in the final failure message; a cause whose
     * getMessage is null yields null.
     */
    public final String describeFailure(Future<?> future) {
        if (future.isSuccess()) {
            return "success, impossible";
        } else if (future.isCancelled()) {
            return "cancelled";
        } else {
            Throwable throwable = future.cause();
            if (throwable != null) {
                return throwable.getMessage();
            } else {
                return "unknown fail";
            }
        }
    }

    public final Set<ConnAddress> collectAddresses(Connection2 callback) {
        Set<ConnAddress> addresses = new HashSet<>();
        // Each call to getGlobalConfig may return a different address; the HashSet drops repeats
        // by ConnAddress equality, so four calls returning two distinct valid addresses start two
        // attempts, and none valid gives an empty set.
        for (int i = 0; i < maxAddresses; i++) {
            ConnAddress address = callback.getGlobalConfig();
            if (ConnAddress.isValid(address)) {
                addresses.add(address);
            }
        }
        return addresses;
    }

    /**
     * Lets the checked exceptions of onConnectDone leave through a method that declares none.
     */
    public void onConnectComplete(AtomicBoolean connected, ConnAddress address, List futures, ChannelFuture future, Connection2 callback, long startTime, AtomicInteger failCount, List failures, int total, Future result) {
        try {
            onConnectDone(connected, address, futures, future, callback, startTime, failCount, failures, total, result);
        } catch (Throwable ignore) {
            throw rethrow(ignore);
        }
    }

    /**
     * The cast to T is erased, so t propagates unchanged; the RuntimeException return type only
     * lets callers write throw rethrow(t).
     */
    private static <T extends Throwable> RuntimeException rethrow(final Throwable t) throws T {
        // 无需声明受检异常, 原样抛出 t
        throw (T) t;
    }
}
