/*
 * Single message center into which BroadcastConnection publishes every message it reads.
 */
package com.wellara.conn.sa;

import com.wellara.conn.core.msgcenter.MsgCenter;

public class SaMsgCenter extends MsgCenter {

  private SaMsgCenter() {}
  private static final SaMsgCenter outInstance = new SaMsgCenter();
  public static SaMsgCenter getInstance() {
    return outInstance;
  }

}
