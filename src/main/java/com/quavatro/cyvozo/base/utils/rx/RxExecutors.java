/*
 * Runs work on the RxJava io or computation scheduler, one enum constant each. Every call takes a
 * fresh worker from createWorker, schedules the action on it and returns that worker as a
 * Subscription, so the caller can cancel work that has not run yet. One-shot and delayed actions
 * are wrapped by releasing, which unsubscribes the worker once the action finishes. Periodic
 * actions are not wrapped, so their worker lives until the caller unsubscribes it.
 */
package com.quavatro.cyvozo.base.utils.rx;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import rx.Scheduler;
import rx.Subscription;
import rx.schedulers.Schedulers;
import app.shared.core.base.utils.rx.ActionWrapper;

public enum RxExecutors implements Executor {


    Io {
        @Override
        public Scheduler.Worker createWorker() {
            return Schedulers.io().createWorker();
        }
    },

    Computation {
        @Override
        public Scheduler.Worker createWorker() {
            return Schedulers.computation().createWorker();
        }
    };


    public Subscription submit(@NonNull rx.functions.Action0 runnable) {
        final Scheduler.Worker worker = createWorker();
        worker.schedule(releasing(worker, runnable));
        return worker;
    }

    /**
     * The finally block unsubscribes the worker even when the action throws. A one-shot worker is
     * therefore released after its single run, and the Subscription handed back to the caller ends
     * up unsubscribed too.
     */
    private static rx.functions.Action0 releasing(final Scheduler.Worker worker, final rx.functions.Action0 action) {
        return new rx.functions.Action0() {
            @Override
            public void call() {
                try {
                    action.call();
                } finally {
                    worker.unsubscribe();
                }
            }
        };
    }


    /**
     * Runnable overloads wrap via ActionWrapper and delegate to the Action0 form, so both paths
     * schedule the same way.
     */
    public Subscription submit(@NonNull final Runnable runnable) {
        return submit(ActionWrapper.wrap(runnable));
    }


    @Override
    public void execute(@NonNull final Runnable runnable) {
        submit(ActionWrapper.wrap(runnable));
    }

    public Subscription delay(@NonNull rx.functions.Action0 runnable, int delayTime, TimeUnit timeUnit) {
        final Scheduler.Worker worker = createWorker();
        worker.schedule(releasing(worker, runnable), delayTime, timeUnit);
        return worker;
    }


    public Subscription delay(@NonNull final Runnable runnable, int delayTime, TimeUnit timeUnit) {
        return delay(ActionWrapper.wrap(runnable), delayTime, timeUnit);
    }

    /**
     * The action repeats every period until the returned Subscription is unsubscribed; dropping it
     * leaves the worker running.
     */
    public Subscription schedulePeriodically(@NonNull rx.functions.Action0 runnable, int initialDelay, int period, TimeUnit timeUnit) {
        final Scheduler.Worker worker = createWorker();
        worker.schedulePeriodically(runnable, initialDelay, period, timeUnit);
        return worker;
    }

    public Subscription schedulePeriodically(@NonNull final Runnable runnable, int initialDelay, int period, TimeUnit timeUnit) {
        return schedulePeriodically(ActionWrapper.wrap(runnable), initialDelay, period, timeUnit);
    }

    public abstract Scheduler.Worker createWorker();
}
