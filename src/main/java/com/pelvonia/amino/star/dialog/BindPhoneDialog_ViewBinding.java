/*
 * Binds the views of a BindPhoneDialog layout into the dialog's fields and sends taps on the close
 * button, the login button and the content area to its onViewClicked. Each tap passes the tapped
 * view, so the handler can branch on its id. The constructor looks up every required view under
 * the given root and fails at once if an id is missing or has the wrong type. unbind then clears
 * the fields and listeners, and it can run only once.
 */
package com.pelvonia.amino.star.dialog;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvonia.amino.base.ui.view.PhoneEditText;
import com.ixvivo.starstar.R;

public class BindPhoneDialog_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which is how a second unbind call is detected.
   */
  private BindPhoneDialog target;

  /**
   * Kept so that unbind can detach the click listener after the dialog's own field has been
   * cleared.
   */
  private View ibCloseView;

  private View btPhoneLoginView;

  private View llContentView;

  public BindPhoneDialog_ViewBinding(BindPhoneDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ib_close, "field 'ibClose' and method 'onViewClicked'");
    target.ibClose = Utils.castView(view, R.id.ib_close, "field 'ibClose'", ImageButton.class);
    ibCloseView = view;
    // DebouncingOnClickListener ignores clicks that arrive before the main loop has run again
    // after an earlier click, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCountryCode = Utils.findRequiredViewAsType(source, R.id.tv_country_code_dialog, "field 'tvCountryCode'", TextView.class);
    target.etPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_phone_num, "field 'etPhoneNum'", PhoneEditText.class);
    view = Utils.findRequiredView(source, R.id.bt_phone_login, "field 'btPhoneLogin' and method 'onViewClicked'");
    target.btPhoneLogin = Utils.castView(view, R.id.bt_phone_login, "field 'btPhoneLogin'", TextView.class);
    btPhoneLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_content, "field 'llContent' and method 'onViewClicked'");
    target.llContent = Utils.castView(view, R.id.ll_content, "field 'llContent'", RelativeLayout.class);
    llContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The background layout gets a field only, with no listener, so taps on it never reach
    // onViewClicked.
    target.llBackground = Utils.findRequiredViewAsType(source, R.id.ll_background, "field 'llBackground'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BindPhoneDialog target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ibClose = null;
    target.tvCountryCode = null;
    target.etPhoneNum = null;
    target.btPhoneLogin = null;
    target.llContent = null;
    target.llBackground = null;

    // Each anonymous listener holds the dialog, so removing the listeners stops the views from
    // keeping the dialog reachable.
    ibCloseView.setOnClickListener(null);
    ibCloseView = null;
    btPhoneLoginView.setOnClickListener(null);
    btPhoneLoginView = null;
    llContentView.setOnClickListener(null);
    llContentView = null;
  }
}
