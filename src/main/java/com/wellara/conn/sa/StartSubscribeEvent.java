/*
 * Single marker instance fired as a user event when BroadcastConnection starts subscribing.
 */
package com.wellara.conn.sa;

public class StartSubscribeEvent {
  private StartSubscribeEvent() {}
  private static final StartSubscribeEvent outInstance = new StartSubscribeEvent();
  public static StartSubscribeEvent getInstance() {
    return outInstance;
  }
}
