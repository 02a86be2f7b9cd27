/*
 * Routes the three ShareActionHandler entry points to BlacklistDialogs. sendShare and sendReport
 * both open the add-to-blacklist confirmation, sendReport with a null type. sendFeed runs the
 * remove flow, which asks for confirmation only on its first use.
 */
package app.blacklist;

import android.content.Context;

import androidx.annotation.NonNull;

import app.network.http.HttpCallback;
import app.ui.common.service.shareaction.ShareActionHandler;

public class BlacklistAdapter implements ShareActionHandler {
  @Override
  public void sendShare(@NonNull Context context, int uid, String type,
      @NonNull HttpCallback callback, @NonNull String from) {
    BlacklistDialogs.confirmAddToBlacklist(context, uid, type, callback, from);
  }

  @Override
  public void sendReport(@NonNull Context context, int uid,
      @NonNull HttpCallback callback, @NonNull String from) {
    BlacklistDialogs.addToBlacklist(context, uid, callback, from);
  }

  @Override
  public void sendFeed(@NonNull Context context, int uid,
      @NonNull HttpCallback callback) {
    BlacklistDialogs.confirmRemoveFromBlacklist(context, uid, callback);
  }
}
