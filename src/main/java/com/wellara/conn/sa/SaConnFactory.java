/*
 * Builds the BroadcastConnection for a given user id.
 */
package com.wellara.conn.sa;

import com.wellara.conn.core.uint.UInt32;

public interface SaConnFactory {
  BroadcastConnection create(UInt32 userId);
}
