/*
 * Lazily creates one Rx Scheduler on the looper of the shared handler thread from ThreadPools, so
 * work scheduled on it runs one task at a time on that thread.
 */
package com.pelvonia.amino.network.http;

import com.pelvonia.amino.base.utils.concurrent.ThreadPools;

import java.util.concurrent.atomic.AtomicReference;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;

public class WorkSchedulers {

    private static final AtomicReference<WorkSchedulers> instance = new AtomicReference<>();

    private static WorkSchedulers getInstance() {
        // Lock-free lazy setup: racing threads may each build an instance, but compareAndSet lets
        // only the first publish it, and the losers loop and return the stored one.
        for (; ; ) {
            WorkSchedulers r = instance.get();
            if (r != null) {
                return r;
            }
            r = new WorkSchedulers();
            if (instance.compareAndSet(null, r)) {
                return r;
            }
        }
    }

    private final Scheduler scheduler;

    private WorkSchedulers() {
        scheduler = AndroidSchedulers.from(ThreadPools.handlerThread.get().getLooper());
    }

    public static Scheduler getScheduler() {
        return getInstance().scheduler;
    }
}
