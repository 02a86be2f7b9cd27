/*
 * ButterKnife binding for BindWeChatDialog that attaches only click listeners and fills no fields.
 * Taps on the bind button, the close button, the content area and the already-seen button all go
 * to onViewClicked with the tapped view, which branches on its id. Each view is looked up as
 * required under the given root, so a missing id fails at binding time. unbind detaches all four
 * listeners and throws on a repeat call.
 */
package com.pelvonia.amino.star.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvivo.starstar.R;

public class BindWeChatDialog_ViewBinding implements Unbinder {
  private BindWeChatDialog target;

  private View bindWechatView;

  private View ibCloseView;

  private View llContentView;

  private View hasSeeView;

  public BindWeChatDialog_ViewBinding(BindWeChatDialog target) {
    // Using the decor view as the root means the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public BindWeChatDialog_ViewBinding(final BindWeChatDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.bt_bind_wechat, "method 'onViewClicked'");
    bindWechatView = view;
    // Debounced per main-loop pass; the dialog adds its own 800 ms guard for the bind button on
    // top of this.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_close, "method 'onViewClicked'");
    ibCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_content, "method 'onViewClicked'");
    llContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_has_see, "method 'onViewClicked'");
    hasSeeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Only this reference is cleared here, because the dialog has no bound fields to null.
    target = null;

    bindWechatView.setOnClickListener(null);
    bindWechatView = null;
    ibCloseView.setOnClickListener(null);
    ibCloseView = null;
    llContentView.setOnClickListener(null);
    llContentView = null;
    hasSeeView.setOnClickListener(null);
    hasSeeView = null;
  }
}
