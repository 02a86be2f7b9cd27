/*
 * Single marker instance fired as a user event when BroadcastConnection starts unsubscribing.
 */
package com.wellara.conn.sa;

public class StartUnSubscribeEvent {
  private StartUnSubscribeEvent() {}
  private static final StartUnSubscribeEvent outInstance = new StartUnSubscribeEvent();
  public static StartUnSubscribeEvent getInstance() {
    return outInstance;
  }
}
