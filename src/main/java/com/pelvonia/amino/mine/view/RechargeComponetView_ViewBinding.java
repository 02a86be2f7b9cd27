/*
 * Connects RechargeComponetView's bound fields to views in its inflated layout, and routes taps on
 * the WeChat, Alipay and other-way views to its click handlers. The constructor looks up, casts
 * and assigns each view, and it keeps the clicked views so unbind can clear their listeners along
 * with the target's fields.
 */
package com.pelvonia.amino.mine.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvivo.starstar.R;

public class RechargeComponetView_ViewBinding implements Unbinder {
  private RechargeComponetView target;

  /**
   * Kept only so unbind can remove this view's listener.
   */
  private View view7f0905b9;

  private View view7f0905b8;

  private View view7f090490;

  public RechargeComponetView_ViewBinding(RechargeComponetView target) {
    // Uses the view itself as the root for lookups.
    this(target, target);
  }

  public RechargeComponetView_ViewBinding(final RechargeComponetView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException with the given description if the id is absent
    // from the layout.
    view = Utils.findRequiredView(source, R.id.pay_style_wechat, "field 'payStyleWechat' and method 'onClickPayWechat'");
    target.payStyleWechat = Utils.castView(view, R.id.pay_style_wechat, "field 'payStyleWechat'", RechargePayStyleView.class);
    view7f0905b9 = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // processed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPayWechat();
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_style_ali, "field 'payStyleAli' and method 'onClickPayAli'");
    target.payStyleAli = Utils.castView(view, R.id.pay_style_ali, "field 'payStyleAli'", RechargePayStyleView.class);
    view7f0905b8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPayAli();
      }
    });
    view = Utils.findRequiredView(source, R.id.llPayOtherWay, "field 'llPayOtherWay' and method 'onClickOtherWay'");
    target.llPayOtherWay = Utils.castView(view, R.id.llPayOtherWay, "field 'llPayOtherWay'", LinearLayout.class);
    view7f090490 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOtherWay();
      }
    });
    target.ivRechargeBanner = Utils.findRequiredViewAsType(source, R.id.ivRechargeBanner, "field 'ivRechargeBanner'", ImageView.class);
  }

  @Override
  public void unbind() {
    RechargeComponetView target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.payStyleWechat = null;
    target.payStyleAli = null;
    target.llPayOtherWay = null;
    target.ivRechargeBanner = null;

    view7f0905b9.setOnClickListener(null);
    view7f0905b9 = null;
    view7f0905b8.setOnClickListener(null);
    view7f0905b8 = null;
    view7f090490.setOnClickListener(null);
    view7f090490 = null;
  }
}
