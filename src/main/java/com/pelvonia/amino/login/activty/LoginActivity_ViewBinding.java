/*
 * Connects LoginActivity's layout to its fields and click handler: btPhoneLogin and videoview are
 * assigned, and the six clickable views each get a debouncing listener that forwards to
 * onViewClicked. The clickable views are kept in fields so that unbind can detach their listeners
 * and clear the activity's fields, which is allowed once.
 */
package com.pelvonia.amino.login.activty;

import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvonia.amino.base.arch.BaseViewModelActivity_ViewBinding;
import com.pelvonia.amino.base.ui.CustomVideoView;
import com.ixvivo.starstar.R;

public class LoginActivity_ViewBinding extends BaseViewModelActivity_ViewBinding {
  private LoginActivity target;

  private View phoneLoginView;

  private View qqLoginView;

  private View wechatLoginView;

  private View dealView;

  private View secretView;

  private View visitorView;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the root for the view lookups.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, naming the field and method given in this
    // description string.
    view = Utils.findRequiredView(source, R.id.bt_phone_login, "field 'btPhoneLogin' and method 'onViewClicked'");
    target.btPhoneLogin = Utils.castView(view, R.id.bt_phone_login, "field 'btPhoneLogin'", Button.class);
    phoneLoginView = view;
    // The debouncing listener filters rapid repeated clicks before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.videoview = Utils.findRequiredViewAsType(source, R.id.videoview, "field 'videoview'", CustomVideoView.class);
    view = Utils.findRequiredView(source, R.id.bt_qq_login, "method 'onViewClicked'");
    qqLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_wechat_login, "method 'onViewClicked'");
    wechatLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_deal, "method 'onViewClicked'");
    dealView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_secret, "method 'onViewClicked'");
    secretView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_visitor, "method 'onViewClicked'");
    visitorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btPhoneLogin = null;
    target.videoview = null;

    // Removing the listeners drops the views' references to the activity.
    phoneLoginView.setOnClickListener(null);
    phoneLoginView = null;
    qqLoginView.setOnClickListener(null);
    qqLoginView = null;
    wechatLoginView.setOnClickListener(null);
    wechatLoginView = null;
    dealView.setOnClickListener(null);
    dealView = null;
    secretView.setOnClickListener(null);
    secretView = null;
    visitorView.setOnClickListener(null);
    visitorView = null;

    // The base class's bindings are cleared last.
    super.unbind();
  }
}
