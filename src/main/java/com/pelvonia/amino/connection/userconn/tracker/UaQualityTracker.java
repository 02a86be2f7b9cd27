/*
 * Listens for channel active and inactive transitions of a UserConnection and sends both into
 * track. track throttles with lastTime, so at most one pass is recorded every three seconds.
 */
package com.pelvonia.amino.connection.userconn.tracker;

import com.pelvonia.amino.base.utils.Capture;
import com.pelvonia.amino.connection.core.ConnectionStateChangeListener;
import com.pelvonia.amino.connection.userconn.UserConnection;

import java.util.concurrent.TimeUnit;

/**
 * 质量追踪
 */

public class UaQualityTracker extends ConnectionStateChangeListener.Adapter {

  private static final int activeState = 1;
  private static final int inactiveState = 0;

  private final UserConnection connection;
  /**
   * Starts at 0, so the first track call is always outside the three-second window.
   */
  private final Capture<Long> lastTime = Capture.of(0L);

  public UaQualityTracker(UserConnection connection) {
    this.connection = connection;
  }

  @Override
  public void onChannelActive() {
    track(activeState);
  }

  @Override
  public void onChannelInactive() {
    track(inactiveState);
  }

  private void track(int state) {
    long curTime = System.currentTimeMillis();

    String tag = connection.connectInfo.first;
    long duration = connection.connectInfo.second;
    connection.isConnected();

    // Example: a pass at 10000 ms sets lastTime. A transition at 12000 ms is 2000 ms later, within
    // 3000, so it returns without updating. One at 13500 ms passes and becomes the new lastTime.
    if (curTime - lastTime.get() <= TimeUnit.SECONDS.toMillis(3)) {
      return;
    }

    lastTime.set(curTime);
  }
}
