/*
 * Runnable that remembers the subscription and owning composite assigned by Timer, so it can
 * cancel its own schedule and drop itself from the composite.
 */
package com.pelvonia.amino.base.utils.concurrent.timer;

import androidx.annotation.NonNull;

import com.pelvonia.amino.base.utils.guava.Preconditions;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class TimerTask implements Runnable {

  private volatile Subscription subscription;
  private volatile CompositeSubscription parentSubscriptions;

  void attach(@NonNull CompositeSubscription subs, @NonNull Subscription sub) {
    // A task can be attached only once; scheduling it a second time fails this state check.
    Preconditions.checkState(subscription == null);
    this.subscription = sub;
    this.parentSubscriptions = subs;
  }

  public synchronized void cancel() {
    if (subscription != null && !subscription.isUnsubscribed()) {
      subscription.unsubscribe();
      if (parentSubscriptions != null) {
        parentSubscriptions.remove(subscription);
      }
    }
  }
}
