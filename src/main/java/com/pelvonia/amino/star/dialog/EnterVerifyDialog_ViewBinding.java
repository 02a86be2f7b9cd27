/*
 * ButterKnife binding for EnterVerifyDialog. It fills the close button, code input, retry label
 * and content layout fields from the fragment's inflated view. It sends taps on the close button,
 * retry label and content area to onViewClicked with the tapped view. Every lookup is required, so
 * a missing or mistyped id fails while binding. unbind nulls the four fields and removes the three
 * listeners, and it throws if called again.
 */
package com.pelvonia.amino.star.dialog;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvonia.amino.base.ui.view.CountDownTextView;
import com.pelvonia.amino.base.ui.view.VerificationInputView;
import com.ixvivo.starstar.R;

public class EnterVerifyDialog_ViewBinding implements Unbinder {
  private EnterVerifyDialog target;

  private View ibCloseView;

  private View tvRetryView;

  private View llContentView;

  /**
   * Only this two-argument form exists; the fragment passes its inflated layout as the source.
   */
  public EnterVerifyDialog_ViewBinding(EnterVerifyDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ib_close, "field 'ibClose' and method 'onViewClicked'");
    target.ibClose = Utils.castView(view, R.id.ib_close, "field 'ibClose'", ImageButton.class);
    ibCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The code input gets a field only and no listener, so taps on the code boxes do not reach
    // onViewClicked.
    target.smsCodeLayout = Utils.findRequiredViewAsType(source, R.id.sms_code_layout, "field 'smsCodeLayout'", VerificationInputView.class);
    view = Utils.findRequiredView(source, R.id.tv_retry, "field 'tvRetry' and method 'onViewClicked'");
    target.tvRetry = Utils.castView(view, R.id.tv_retry, "field 'tvRetry'", CountDownTextView.class);
    tvRetryView = view;
    // Debounced, so a fast double tap on retry within one main-loop pass restarts the timer and
    // requests a code only once.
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
  }

  @Override
  public void unbind() {
    EnterVerifyDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before anything else makes a repeat call throw.
    this.target = null;

    target.ibClose = null;
    target.smsCodeLayout = null;
    target.tvRetry = null;
    target.llContent = null;

    // Removing the listeners drops their hold on the fragment after its fields are nulled.
    ibCloseView.setOnClickListener(null);
    ibCloseView = null;
    tvRetryView.setOnClickListener(null);
    tvRetryView = null;
    llContentView.setOnClickListener(null);
    llContentView = null;
  }
}
