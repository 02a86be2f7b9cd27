/*
 * Holds a routing configuration. newserver pairs keys with URLs for KeyLinkStore.findUrlByKey,
 * request_control carries entries with a protocol, a timeout and a URL, and saip and uaip are
 * plain string lists.
 */
package com.pelvonia.amino.network.keylink;

import com.pelvonia.amino.base.utils.ProguardKeep;
import com.pelvonia.amino.network.BaseModel;

import java.util.Collections;
import java.util.List;

public class KeyLinkModel extends BaseModel implements ProguardKeep {
  public ProtocolRetryService request_control;



  @Override public String toString() {
    return "KeyLinkModel{" +
           "newserver=" + newserver +
           ", request_control=" + request_control +
           ", saip=" + saip +
           ", uaip=" + uaip +
           '}';
  }

  public static class ProtocolRetryService implements ProguardKeep {
    /**
     * Defaults to an immutable empty list, so iteration works before assignment but adding to the
     * default throws UnsupportedOperationException.
     */
    public List<ProtocolItemService> answer = Collections.emptyList();

    @Override
    public String toString() {
      return "ProtocolRetryService{" +
             "answer=" + answer +
             '}';
    }
  }


  public List<HighPriorityService> newserver = Collections.emptyList();
  public List<String> saip = Collections.emptyList();
  public List<String> uaip = Collections.emptyList();


  /**
   * This class has no toString, so inside request_control's text each item prints in the default
   * class@hash form.
   */
  public static class ProtocolItemService implements ProguardKeep {
    public String protocol;
    public int timeout;
    public String url;

  }

  public static class HighPriorityService implements ProguardKeep {
    /**
     * The empty-string defaults mean a matching key can yield an empty URL rather than null.
     */
    public String key = "";
    public String url = "";

    @Override
    public String toString() {
      return "HighPriorityService{" +
          "key='" + key + '\'' +
          ", url='" + url + '\'' +
          '}';
    }
  }

}
