package com.quavatro.cyvozo.base.utils.rx;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import q.h_2;
import q.l_2;
import q.t.a;
import app.shared.core.base.utils.rx.ActionWrapper;

/**
 * Each call takes a fresh worker from createWorker() and schedules on it. This enum never stores
 * the worker.
 */
public enum RxExecutors implements Executor {


    Io {
        @Override
        public h_2.a createWorker() {
            return a.d().a();
        }
    },

    Computation {
        @Override
        public h_2.a createWorker() {
            return a.a().a();
        }
    };


    public l_2 submit(@NonNull q.o.a runnable) {
        return createWorker().b(runnable);
    }


    /**
     * Runnable overloads wrap via ActionWrapper and delegate to the q.o.a form, so both paths
     * schedule the same way.
     */
    public l_2 submit(@NonNull final Runnable runnable) {
        return submit(ActionWrapper.wrap(runnable));
    }


    /**
     * The handle returned by submit is discarded, so tasks run through execute cannot be
     * referenced afterwards.
     */
    @Override
    public void execute(@NonNull final Runnable runnable) {
        submit(ActionWrapper.wrap(runnable));
    }

    public l_2 delay(@NonNull q.o.a runnable, int i, TimeUnit timeUnit) {
        return createWorker().c(runnable, i, timeUnit);
    }


    public l_2 delay(@NonNull final Runnable runnable, int i, TimeUnit timeUnit) {
        return delay(ActionWrapper.wrap(runnable), i, timeUnit);
    }

    public l_2 schedulePeriodically(@NonNull q.o.a runnable, int i, int i2, TimeUnit timeUnit) {
        return createWorker().d(runnable, i, i2, timeUnit);
    }

    public l_2 schedulePeriodically(@NonNull final Runnable runnable, int i, int i2, TimeUnit timeUnit) {
        return schedulePeriodically(ActionWrapper.wrap(runnable), i, i2, timeUnit);
    }

    public abstract h_2.a createWorker();
}
