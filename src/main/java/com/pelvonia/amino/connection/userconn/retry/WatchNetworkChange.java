/*
 * Remembers network availability across change events. It asks UaManager to ensure the user
 * connection only when the network goes from unavailable to available while a user is logged in.
 */
package com.pelvonia.amino.connection.userconn.retry;

import com.pelvonia.amino.base.utils.android.Networks;
import com.pelvonia.amino.connection.userconn.UaManager;
import com.pelvonia.amino.network.netchange.NetworkChangeEvent;
import com.pelvonia.amino.base.UserManager;

/**
 * 网络恢复且已登录时, 重新建立用户连接.
 */

public class WatchNetworkChange {

  /**
   * Starts false, so the first event that sees a working network while logged in also triggers a
   * connect.
   */
  private boolean networkAvailable = false;
  private static final WatchNetworkChange instance = new WatchNetworkChange();

  public static void init() {

  }

  public void onNetworkChange(NetworkChangeEvent event) {
    boolean available = Networks.isAvailable();
    if (available && !networkAvailable && UserManager.getInstance().isLoggedIn()) {
      UaManager.ensureConnected();
    }
    this.networkAvailable = available;
  }

  private WatchNetworkChange() {

  }
}
