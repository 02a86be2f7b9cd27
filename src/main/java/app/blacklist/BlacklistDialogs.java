/*
 * Static helpers that add a user to the blacklist or remove one through BlackManager; adding
 * always sits behind a two-button confirmation dialog. Each request wraps the single uid in a list
 * and subscribes to BlackManager's observable, with the supplied HttpCallback handed to
 * BlackManager.
 */
package app.blacklist;

import android.content.Context;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.base.ui.dialog.InkeDialogTwoButton;
import com.quavatro.cyvozo.business.user.blacklist.model.BlackManager;

import app.network.http.HttpCallback;
import app.base.AppContext;
import app.storage.AppPreferences;
import app.ui.dialog.DialogHelper;

import java.util.ArrayList;

public class BlacklistDialogs {

  /**
   * Removes directly with no dialog check; the remove dialog's confirm button calls it.
   */
  public static void confirmedRemoveFromBlacklist(int uid, HttpCallback callback) {
    removeFromBlacklist(uid, callback);
  }

  public static void addToBlacklist(Context context, int uid,
      HttpCallback callback, String from) {
    // Shows the same dialog as confirmAddToBlacklist, with type passed to pushInBlack as null.
    confirmAddToBlacklist(context, uid, null, callback, from);
  }

  public static void confirmAddToBlacklist(Context context, final int uid,
      final String type, final HttpCallback callback, final String from) {
    DialogHelper.showTwoButtonDialogTexts(context,
        AppContext.getString(R.string.mo),
        AppContext.getString(R.string.dd),
        AppContext.getString(R.string.m_),
        AppContext.getString(R.string.dc),
        new InkeDialogTwoButton.TwoButtonListener() {
          @Override
          public void onCancel(InkeDialogTwoButton dialog) {
            // Cancelling only closes the dialog; no request is sent.
            dialog.cancel();
          }

          @Override
          public void onConfirm(InkeDialogTwoButton dialog) {
            final ArrayList<Integer> list = new ArrayList<>();
            list.add(uid);
            // subscribe() with no arguments just starts the request; the callback goes to
            // pushInBlack rather than being observed here.
            BlackManager.getInstance()
                .pushInBlack(list, type, callback)
                .subscribe();
            dialog.cancel();
          }
        });

  }

  public static void confirmRemoveFromBlacklist(Context context, final int uid,
      final HttpCallback callback) {
    // the confirmation dialog is shown only the first time
    if (AppPreferences.getInstance().getBoolean(
        "DELETE_BLACK_LIST_DIALOG_SHOWED", false)) {
      removeFromBlacklist(uid, callback);
      return;
    }
    // The flag is written before the dialog appears, so even cancelling it marks it as shown and
    // the next call removes without asking.
    AppPreferences.getInstance().putBoolean(
        "DELETE_BLACK_LIST_DIALOG_SHOWED", true);
    AppPreferences.getInstance().apply();

    DialogHelper.showTwoButtonDialogTexts(context,
        AppContext.getString(R.string.mo),
        AppContext.getString(R.string.di),
        AppContext.getString(R.string.m_),
        AppContext.getString(R.string.de),
        new InkeDialogTwoButton.TwoButtonListener() {
          @Override
          public void onCancel(InkeDialogTwoButton dialog) {
            dialog.cancel();
          }

          @Override
          public void onConfirm(InkeDialogTwoButton dialog) {
            confirmedRemoveFromBlacklist(uid, callback);
            dialog.cancel();
          }
        });
  }

  public static void removeFromBlacklist(int uid, HttpCallback callback) {
    ArrayList<Integer> list = new ArrayList<>();
    list.add(uid);

    BlackManager.getInstance().deleteFromBlack(list, callback).subscribe();
  }
}
