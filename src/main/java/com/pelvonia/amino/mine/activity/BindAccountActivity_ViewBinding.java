/*
 * Looks up BindAccountActivity's title, toolbar, back button and two setting rows under a source
 * view and assigns them to the target's fields. Clicks on the three clickable views are forwarded
 * to onClick. Those views are also kept here so unbind can detach their listeners; unbind then
 * clears all references and throws if called a second time.
 */
package com.pelvonia.amino.mine.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvonia.amino.base.arch.BaseViewModelActivity_ViewBinding;
import com.pelvonia.amino.mine.view.SettingItemView;
import com.luck.picture.lib.R;

public class BindAccountActivity_ViewBinding extends BaseViewModelActivity_ViewBinding {
  private BindAccountActivity target;

  private View btnPageBackView;
  private View sivBindWechatView;
  private View sivBindPhoneView;

  public BindAccountActivity_ViewBinding(BindAccountActivity target) {
    // Defaults the search root to the window's decor view, which requires the activity's content
    // view to be set already.
    this(target, target.getWindow().getDecorView());
  }

  public BindAccountActivity_ViewBinding(final BindAccountActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.tvPageTitle = Utils.findRequiredViewAsType(source, com.ixvivo.starstar.R.id.tv_page_title, "field 'tvPageTitle'", TextView.class);
    // Resolved through the picture library's R imported above, which matches the toolbar id in the
    // activity's @BindView.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // A missing view throws at bind time with a message naming the field and handler, instead of
    // leaving a null field.
    view = Utils.findRequiredView(source, com.ixvivo.starstar.R.id.btn_page_back, "field 'btnPageBack' and method 'onClick'");
    target.btnPageBack = Utils.castView(view, com.ixvivo.starstar.R.id.btn_page_back, "field 'btnPageBack'", ImageButton.class);
    btnPageBackView = view;
    // Each view gets its own debouncing listener, so repeated taps before it re-enables reach
    // onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.ixvivo.starstar.R.id.siv_bind_wechat, "field 'sivBindWechat' and method 'onClick'");
    target.sivBindWechat = Utils.castView(view, com.ixvivo.starstar.R.id.siv_bind_wechat, "field 'sivBindWechat'", SettingItemView.class);
    sivBindWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.ixvivo.starstar.R.id.siv_bind_phone, "field 'sivBindPhone' and method 'onClick'");
    target.sivBindPhone = Utils.castView(view, com.ixvivo.starstar.R.id.siv_bind_phone, "field 'sivBindPhone'", SettingItemView.class);
    sivBindPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BindAccountActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPageTitle = null;
    target.toolbar = null;
    target.btnPageBack = null;
    target.sivBindWechat = null;
    target.sivBindPhone = null;

    // Listeners are removed before the view references are dropped, so the views no longer hold
    // the target.
    btnPageBackView.setOnClickListener(null);
    btnPageBackView = null;
    sivBindWechatView.setOnClickListener(null);
    sivBindWechatView = null;
    sivBindPhoneView.setOnClickListener(null);
    sivBindPhoneView = null;

    super.unbind();
  }
}
