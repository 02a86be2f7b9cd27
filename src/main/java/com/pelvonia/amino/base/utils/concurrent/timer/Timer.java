/*
 * Schedules TimerTask runs on the computation executor and collects each resulting subscription in
 * one lazily created composite, so cancelAll can stop them all at once. Each task is given its
 * subscription and the composite so it can cancel itself.
 */
package com.pelvonia.amino.base.utils.concurrent.timer;

import com.pelvonia.amino.base.utils.guava.Preconditions;
import com.quavatro.cyvozo.base.utils.rx.RxExecutors;

import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class Timer {

  private static final long MAX_UNSIGNED_INT = 0xffffffffL;

  private final Object lock;
  private volatile CompositeSubscription subscriptions;

  public Timer() {
    lock = new Object();
  }

  public Subscription scheduleDelayed(TimerTask task, long millis) {
    // Accepts only 0 to 0xffffffff; -1 masks to 4294967295, which differs, so it fails the check.
    Preconditions.checkArgument((MAX_UNSIGNED_INT & millis) == millis);
    Subscription sub = RxExecutors.Computation.delay(task, (int)millis,
                                                     TimeUnit.MILLISECONDS);

    CompositeSubscription subs = subscriptions;
    // Double-checked creation: the volatile read skips the lock once the composite exists, and the
    // second read inside the lock stops two threads from each creating one.
    if (subs == null) {
      synchronized (lock) {
        subs = subscriptions;
        if (subs == null) {
          subs = subscriptions = new CompositeSubscription();
        }
      }
    }
    subs.add(sub);
    task.attach(subs, sub);
    return sub;
  }

  public Subscription scheduleRepeating(TimerTask task, long millisDelay, long millisRate) {
    Preconditions.checkArgument((MAX_UNSIGNED_INT & millisDelay) == millisDelay);
    Preconditions.checkArgument((MAX_UNSIGNED_INT & millisRate) == millisRate);
    Subscription sub = RxExecutors.Computation.schedulePeriodically(
        task, (int)millisDelay, (int)millisRate, TimeUnit.MILLISECONDS);

    CompositeSubscription subs = subscriptions;
    if (subs == null) {
      synchronized (lock) {
        subs = subscriptions;
        if (subs == null) {
          subs = subscriptions = new CompositeSubscription();
        }
      }
    }
    subs.add(sub);
    task.attach(subs, sub);
    return sub;
  }

  public void cancelAll() {
    if (subscriptions != null) {
      synchronized (lock) {
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
          subscriptions.unsubscribe();
          // Clearing the field makes the next schedule create a new composite, since an
          // unsubscribed composite would at once unsubscribe anything added to it.
          subscriptions = null;
        }
      }
    }
  }
}
