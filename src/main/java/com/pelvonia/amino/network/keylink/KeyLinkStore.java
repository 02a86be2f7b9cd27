/*
 * Gives locked read access to a shared KeyLinkModel, and looks up a URL by its key in the model's
 * newserver list.
 */
package com.pelvonia.amino.network.keylink;

import androidx.annotation.Nullable;
import android.text.TextUtils;

public class KeyLinkStore {
  private static final Object                      LOCK  = new Object();
  private static volatile KeyLinkModel store = null;

  public static void init() {
  }

  @Nullable public static KeyLinkModel getModel() {
    synchronized (LOCK) {
      return store;
    }
  }



  /**
   * Returns the URL of the first entry whose key matches, skipping null entries. An empty key, no
   * model or an empty list gives null. With entries a→u1 and a→u2, key a returns u1.
   */
  public static String findUrlByKey(String key) {
    if(TextUtils.isEmpty(key)) {
      return null;
    }
    KeyLinkModel model = getModel();
    if(model == null || model.newserver == null || model.newserver.size() == 0) {
      return null;
    }
    for (KeyLinkModel.HighPriorityService service : model.newserver) {
      if(service == null) {
        continue;
      }
      if(key.equals(service.key)) {
        return service.url;
      }
    }
    return null;
  }


}
