/*
 * Holds an outgoing payload with its 16-bit command code, a retry flag and a key. It also keeps a
 * process-wide map of retry flags keyed by that same key, which the static methods read and write
 * separately from any instance.
 */
package com.pelvonia.amino.connection.userconn.message;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.pelvonia.amino.connection.core.primitives.UInt16;

import java.util.Map;

public class Message {

  public  String data;
  public  UInt16 cmd;
  public  boolean shouldRetry;
  public String uniqueKey;

  /**
   * Shared by all messages. setRetry and setNoRetry overwrite the entry for a key, so the last
   * call wins.
   */
  private static final Map<String, Boolean> retryFlags = new ArrayMap<>();

  public Message(String data, UInt16 cmd, boolean shouldRetry, String uniqueKey) {
    this.data = data;
    this.cmd = cmd;
    this.shouldRetry = shouldRetry;
    this.uniqueKey = uniqueKey;
  }

  public static void setNoRetry(@NonNull String uniqueKey) {
    retryFlags.put(uniqueKey, false);
  }

  /**
   * Unboxes the stored flag, so the key must already have been recorded by setRetry or setNoRetry.
   */
  public static boolean isRetry(@NonNull String key) {
    return retryFlags.get(key);
  }

  public static void setRetry(@NonNull String uniqueKey) {
    retryFlags.put(uniqueKey, true);
  }

  @Override
  public String toString() {
    return "Message{" +
        "data='" + data + '\'' +
        ", cmd=" + cmd +
        ", shouldRetry=" + shouldRetry +
        ", uniqueKey='" + uniqueKey + '\'' +
        '}';
  }
}
