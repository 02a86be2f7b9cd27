/*
 * Bottom-anchored dialog of fixed height showing a web view with a safety protocol. Back first
 * walks the web view's history and leaves the dialog only when there is none. Cancel dismisses the
 * dialog, clears the session, finishes the host activity if it is still referenced, and opens a
 * page through PageNavigator. Confirm records agreement with SafetyProtocolManager and dismisses.
 */
package com.quavatro.cyvozo.user.safety.ui;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.base.ui.dialog.CommonDialog;
import com.quavatro.cyvozo.common.widget.webkit.InKeWebView;
import com.quavatro.cyvozo.logger.IKLog;

import framework.shared.common.mechanism.account.SessionManager;
import app.ui.common.service.ServiceLocator;
import framework.shared.common.mechanism.service.navigation.PageNavigator;
import framework.shared.common.safety.protocol.SafetyProtocolManager;
import com.quavatro.cyvozo.base.utils.GlobalContext;

import java.lang.ref.SoftReference;

public class UserSafetyProtocolDialog extends CommonDialog implements View.OnClickListener {

  public SoftReference<Activity> activityRef;
  public InKeWebView webView;

  protected UserSafetyProtocolDialog() {
    super(null);
  }

  @Override
  public void initDialogAttrs(Context context) {
    // Unlike back and the buttons, an outside touch closes the dialog without clearing the session
    // or recording agreement.
    setCanceledOnTouchOutside(true);
    Window dialogWindow = getWindow();
    LayoutParams lp = dialogWindow.getAttributes();
    lp.height = (int) context.getResources().getDimension(R.dimen.hh);
    lp.width = LayoutParams.MATCH_PARENT;
    dialogWindow.setGravity(Gravity.BOTTOM);
    dialogWindow.setAttributes(lp);
    if (context instanceof Activity) {
      setOwnerActivity((Activity) context);
    }
  }

  @Override
  public void onBackPressed() {
    IKLog.e("onBackPressed.......");
    try {
      // Any exception from the web view or the dialog is printed and swallowed, so back does
      // nothing in that case.
      if (this.webView != null && this.webView.canGoBack()) {
        this.webView.goBack();
      } else {
        super.onBackPressed();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_cancel:
        this.dismiss();
        SessionManager.getInstance().clear();
        Context activity;
        // The soft reference may be cleared or never set; the application context is then used to
        // open the page instead.
        if (this.activityRef != null && this.activityRef.get() != null) {
          Activity hostActivity = this.activityRef.get();
          activity = hostActivity;
          hostActivity.finish();
        } else {
          activity = GlobalContext.getAppContext();
        }

        ServiceLocator.get(PageNavigator.class).open(activity, "");
        break;
      // Last case, so the missing break has no effect.
      case R.id.btn_dialog_right:
        SafetyProtocolManager.getInstance().agree();
        this.dismiss();
    }

  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The back key is handled here and consumed, so it goes through the web view history logic
    // above; other keys are logged and passed on.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      this.onBackPressed();
      return true;
    } else {
      IKLog.e("onKeyDown.......");
      return super.onKeyDown(keyCode, event);
    }
  }
}
