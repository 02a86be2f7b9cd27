/*
 * Reconnects the connection after failures. A connect failure, a lost channel or an error
 * schedules a retry, and a successful connect cancels it and resets the attempt count.
 * retrySubscription holds at most one pending timer, and each new scheduling replaces it. While
 * the network is down the policy rechecks every second; once the network is up it reconnects after
 * two seconds.
 */
package com.pelvonia.amino.connection.userconn.retry;

import com.pelvonia.amino.base.utils.android.Networks;
import com.quavatro.cyvozo.base.utils.rx.RxExecutors;
import com.pelvonia.amino.connection.core.AminoConnection;
import com.pelvonia.amino.connection.core.ConnectionStateChangeListener;

import java.util.concurrent.TimeUnit;

import rx.Subscription;

public class UaRetryPolicy extends ConnectionStateChangeListener.Adapter {

  private final AminoConnection connection;
  /**
   * Counts reconnect attempts since the last successful connect. It is volatile so that
   * getRetryCount sees the latest value from another thread.
   */
  private volatile int retryCount = 0;
  private Subscription retrySubscription;

  private final Runnable retryTask = new Runnable() {
    @Override
    public void run() {
      retryCount++;
      connection.reconnect();
    }
  };

  public UaRetryPolicy(AminoConnection connection) {
    this.connection = connection;
  }

  private void cancelRetry() {
    if (retrySubscription != null && !retrySubscription.isUnsubscribed()) {
      retrySubscription.unsubscribe();
    }
    retryCount = 0;
  }

  /**
   * Example: the network returns 2.5 seconds after a failure. The checks at 1 and 2 seconds find
   * it down and reschedule. The check at 3 seconds starts the 2-second wait, so reconnect runs at
   * about 5 seconds.
   */
  private void scheduleRetry() {
    // Unsubscribing first keeps two timers from firing two reconnects.
    if (retrySubscription != null && !retrySubscription.isUnsubscribed()) {
      retrySubscription.unsubscribe();
    }
    if (connection.isShutdown2()) {
      return;
    }

    if (!Networks.isAvailable()) {
      retrySubscription = RxExecutors.Computation.delay(new Runnable() {
        @Override
        public void run() {
          boolean good = !connection.isShutdown2();
          if (good) {
            scheduleRetry();
          }
        }
      }, 1, TimeUnit.SECONDS);
      return;
    }

    retrySubscription = RxExecutors.Computation.delay(retryTask, 2, TimeUnit.SECONDS);
  }

  public int getRetryCount() {
    return retryCount;
  }

  @Override
  public void onConnectFailed(Throwable cause) {
    super.onConnectFailed(cause);
    scheduleRetry();
  }

  @Override
  public void onConnected() {
    super.onConnected();
    cancelRetry();
  }

  @Override
  public void onChannelInactive() {
    super.onChannelInactive();
    scheduleRetry();
  }

  @Override
  public void onError(Throwable cause) {
    super.onError(cause);
    if (!connection.isShutdown2()) {
      scheduleRetry();
    }
  }
}
