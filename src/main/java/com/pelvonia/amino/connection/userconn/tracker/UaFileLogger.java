/*
 * Writes each lifecycle callback of the user connection to Logger as a short message. Failure and
 * error messages also carry whether the network is available and the full stack trace of the
 * cause. User events go to the adapter without being logged.
 */
package com.pelvonia.amino.connection.userconn.tracker;

import android.util.Log;

import com.pelvonia.amino.base.utils.android.Networks;
import com.pelvonia.amino.base.utils.log.Logger;
import com.pelvonia.amino.connection.core.ConnectionStateChangeListener;

public class UaFileLogger extends ConnectionStateChangeListener.Adapter {

  @Override
  public void onUserEvent(Object msg) {
    super.onUserEvent(msg);
  }

  @Override
  public void onShutdown() {
    super.onShutdown();
    Logger.log(true, "ua shutdown");
  }

  @Override
  public void onConnected() {
    super.onConnected();
    Logger.log(true, "ua 链接成功了");
  }

  @Override
  public void onCancelled() {
    super.onCancelled();
    Logger.log(true, "ua 链接取消了");
  }

  @Override
  public void onConnectFailed(Throwable cause) {
    super.onConnectFailed(cause);
    Logger.log(true, "ua 链接失败了", Networks.isAvailable(), Log.getStackTraceString(cause));
  }

  @Override
  public void onChannelActive() {
    super.onChannelActive();
    Logger.log(true, "ua channelActive, 链接准备好了");
  }

  @Override
  public void onChannelInactive() {
    super.onChannelInactive();
    Logger.log(true, "ua channelInActive, 需要重连了");
  }

  @Override
  public void onError(Throwable cause) {
    super.onError(cause);
    Logger.log(true, "ua 发生异常了", Networks.isAvailable(), Log.getStackTraceString(cause));
  }
}
