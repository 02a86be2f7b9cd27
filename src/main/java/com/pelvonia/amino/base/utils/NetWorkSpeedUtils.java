/*
 * Samples received traffic once a second on a java.util.Timer thread and posts the rate in KB per
 * second, as a string, to the given handler with what set to 100. startMonitoring records the
 * starting count before the first sample, and stopMonitoring cancels the timer.
 */
package com.pelvonia.amino.base.utils;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

public class NetWorkSpeedUtils {

  private Context appContext;
  private Handler uiHandler;
  private long lastRxKb = 0;
  private long lastTimeMillis = 0;
  private Timer timer;

  public NetWorkSpeedUtils(Context appContext, Handler uiHandler) {
    this.appContext = appContext;
    this.uiHandler = uiHandler;
  }

  public void startMonitoring() {
    lastRxKb = readRxKb();
    lastTimeMillis = System.currentTimeMillis();
    timer = new Timer();
    // The same task object is reused, and java.util.Timer rejects a task that was scheduled
    // before, so monitoring can start only once per instance.
    timer.schedule(speedTimerTask, 1000, 1000);
  }

  public void stopMonitoring() {
    if (timer != null) {
      timer.cancel();
      timer = null;
    }
  }

  TimerTask speedTimerTask = new TimerTask() {
    @Override
    public void run() {
      reportSpeed();
    }
  };


  private long readRxKb() {
    int uid = appContext.getApplicationInfo().uid;
    return (TrafficStats.getUidRxBytes(uid) == TrafficStats.UNSUPPORTED ? 0
        : (TrafficStats.getTotalRxBytes() / 1024));
  }

  private void reportSpeed() {
    long nowR = readRxKb();
    long nowTime = System.currentTimeMillis();
    // Example: 512 KB more over 1000 ms gives 1000*512/1000 = 512.
    long rws = 1000 * (nowR - lastRxKb) / (nowTime - lastTimeMillis);
    lastTimeMillis = nowTime;
    lastRxKb = nowR;
    Message msg = uiHandler.obtainMessage();
    msg.what = 100;
    msg.obj = String.valueOf(rws);
    uiHandler.sendMessage(msg);
  }
}
