/*
 * Adapts an RxJava Subscription or a Future to the Cancellable interface, so either kind of work
 * can be stopped through one cancel() call. Each adapter checks the current state first, so
 * calling cancel() after the work has already stopped or finished does nothing.
 */
package com.pelvonia.amino.connection.core.utils;

import androidx.annotation.NonNull;

import java.util.concurrent.Future;

import rx.Subscription;
import rx.functions.Cancellable;

public class Cancellables {
    private Cancellables() {
    }

    public static Cancellable fromSubscription(@NonNull Subscription subscription) {
        return new SubscriptionCancellable(subscription);
    }

    public static Cancellable fromFuture(@NonNull Future<?> future) {
        return new FutureCancellable(future);
    }

    static class SubscriptionCancellable implements Cancellable {
        private final Subscription subscription;

        /*package*/ SubscriptionCancellable(Subscription subscription) {
            this.subscription = subscription;
        }

        @Override
        public void cancel() throws Exception {
            if (!subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
    }

    static class FutureCancellable implements Cancellable {
        private final Future<?> future;

        /*package*/ FutureCancellable(Future<?> future) {
            this.future = future;
        }

        @Override
        public void cancel() throws Exception {
            if (!future.isDone() && !future.isCancelled()) {
                // Passing true interrupts the thread running the task if it has already started.
                future.cancel(true);
            }
        }
    }
}
