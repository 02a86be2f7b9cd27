/*
 * Holds at most one broadcast connection for the whole process, guarded by lock, and routes
 * subscribe, unsubscribe and shutdown to it. subscribe reuses the connection when the slot is
 * unchanged, and otherwise shuts it down and creates a new one. shutdown clears it so the next
 * subscribe creates a fresh connection.
 */
package com.wellara.conn.sa;

import com.wellara.conn.ConnectionManager;
import com.wellara.conn.core.uint.UInt32;

public class SaManager {

  private static final Object lock = new Object();

  private static BroadcastConnection conn = null;

  public static BroadcastConnection getConn() {
    synchronized (lock) {
      return conn;
    }
  }

  public static void subscribe(UInt32 inkeId, String liveId, int slot) {
    BroadcastConnection current;
    synchronized (lock) {
      if (conn == null) {
        conn = ConnectionManager.createSa(inkeId);
        conn.setLiveIdAndSlot(liveId, slot);
        conn.connect("broadcast conn first subscribe");
      } else if (slot != conn.getSlot()) {
        conn.shutdown();
        BroadcastConnection newBcConn = ConnectionManager.createSa(inkeId);
        conn = newBcConn;
        conn.setLiveIdAndSlot(liveId, slot);
        conn.connect("broadcast conn subscribe for another slot");
      }
      current = conn;
    }

    // Runs outside the lock on the captured connection. For a reused connection this is where
    // liveId gets updated.
    current.setLiveIdAndSlot(liveId, slot);
    current.subscribe();
  }

  public static void unsubscribe() {
    synchronized (lock) {
      if (conn != null) {
        conn.unsubscribe();
      }
    }
  }

  public static void shutdown() {
    synchronized (lock) {
      if (conn != null) {
        if (!conn.isShutdown()) {
          conn.shutdown();
        }
      }
      conn = null;
    }
  }
}
