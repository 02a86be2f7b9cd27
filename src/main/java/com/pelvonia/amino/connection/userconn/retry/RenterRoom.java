/*
 * Reconnects the room once a LoginSuccessEvent arrives. Any other user event only gets the
 * adapter's default handling.
 */
package com.pelvonia.amino.connection.userconn.retry;

import com.pelvonia.amino.connection.core.ConnectionStateChangeListener;
import com.pelvonia.amino.connection.core.handler.ua.LoginSuccessEvent;
import com.pelvonia.amino.connection.room.RoomConnectionManager;

/**连接成功后, 再次连接房间*/
public class RenterRoom extends ConnectionStateChangeListener.Adapter {

  @Override
  public void onUserEvent(Object msg) {
    super.onUserEvent(msg);
    if (msg instanceof LoginSuccessEvent) {
      RoomConnectionManager.reconnectRoom();
    }
  }
}
