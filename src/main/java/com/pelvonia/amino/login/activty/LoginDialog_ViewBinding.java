/*
 * Wires LoginDialog's views to the dialog. It looks up five views by id, stores three of them in
 * the dialog's button fields, and gives each of the five a DebouncingOnClickListener that forwards
 * to onViewClicked. It keeps its own references to all five so that unbind can detach the
 * listeners and clear every reference.
 */
package com.pelvonia.amino.login.activty;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvivo.starstar.R;

public class LoginDialog_ViewBinding implements Unbinder {
  private LoginDialog target;

  private View btWechatLoginView;
  private View btQqLoginView;
  private View btPhoneLoginView;
  private View ibCloseView;
  private View llContentView;

  public LoginDialog_ViewBinding(LoginDialog target) {
    // Without an explicit root, views are looked up from the dialog window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public LoginDialog_ViewBinding(final LoginDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the field and method if the id is missing from
    // the layout, and castView throws if the view is not of the declared type.
    view = Utils.findRequiredView(source, R.id.bt_wechat_login, "field 'btWechatLogin' and method 'onViewClicked'");
    target.btWechatLogin = Utils.castView(view, R.id.bt_wechat_login, "field 'btWechatLogin'", ImageButton.class);
    btWechatLoginView = view;
    // The debouncing listener drops a click that arrives while an earlier one is still pending, so
    // a quick double tap does not start two logins.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_qq_login, "field 'btQqLogin' and method 'onViewClicked'");
    target.btQqLogin = Utils.castView(view, R.id.bt_qq_login, "field 'btQqLogin'", ImageButton.class);
    btQqLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_phone_login, "field 'btPhoneLogin' and method 'onViewClicked'");
    target.btPhoneLogin = Utils.castView(view, R.id.bt_phone_login, "field 'btPhoneLogin'", TextView.class);
    btPhoneLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The close and content views are only click targets and have no field on the dialog.
    view = Utils.findRequiredView(source, R.id.ib_close, "method 'onViewClicked'");
    ibCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_content, "method 'onViewClicked'");
    llContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    LoginDialog target = this.target;
    // A second unbind call throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btWechatLogin = null;
    target.btQqLogin = null;
    target.btPhoneLogin = null;

    btWechatLoginView.setOnClickListener(null);
    btWechatLoginView = null;
    btQqLoginView.setOnClickListener(null);
    btQqLoginView = null;
    btPhoneLoginView.setOnClickListener(null);
    btPhoneLoginView = null;
    ibCloseView.setOnClickListener(null);
    ibCloseView = null;
    llContentView.setOnClickListener(null);
    llContentView = null;
  }
}
