/*
 * Binds EnterVerifyCodeActivity's views. The constructor finds each required view in the source
 * view, assigns it to the activity's fields, and gives the back button, retry view and code layout
 * debouncing click listeners that all call onViewClicked. The three clickable views are kept so
 * that unbind can remove their listeners. unbind may run only once; afterwards the activity's view
 * fields are null.
 */
package com.pelvonia.amino.login.activty;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvonia.amino.base.arch.BaseViewModelActivity_ViewBinding;
import com.pelvonia.amino.base.ui.view.CountDownTextView;
import com.pelvonia.amino.base.ui.view.VerificationInputView;
import com.luck.picture.lib.R;

public class EnterVerifyCodeActivity_ViewBinding extends BaseViewModelActivity_ViewBinding {
  /**
   * Set to null in unbind, which is how a second unbind is detected.
   */
  private EnterVerifyCodeActivity target;

  /**
   * The three views that get click listeners, held only so unbind can detach those listeners.
   */
  private View view2131296436;

  private View view2131298636;

  private View view2131298118;

  public EnterVerifyCodeActivity_ViewBinding(EnterVerifyCodeActivity target) {
    // Without an explicit source, views are looked up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public EnterVerifyCodeActivity_ViewBinding(final EnterVerifyCodeActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the view is absent, with a message naming the field and method
    // involved.
    view = Utils.findRequiredView(source, com.ixvivo.starstar.R.id.btn_page_back, "field 'btnPageBack' and method 'onViewClicked'");
    target.btnPageBack = Utils.castView(view, com.ixvivo.starstar.R.id.btn_page_back, "field 'btnPageBack'", ImageButton.class);
    view2131296436 = view;
    // The debouncing listener drops a click that follows another one too closely, so one tap
    // cannot trigger onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPageTitle = Utils.findRequiredViewAsType(source, com.ixvivo.starstar.R.id.tv_page_title, "field 'tvPageTitle'", TextView.class);
    // This toolbar id comes from the imported library R class, while the other ids use the app's
    // fully qualified R.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvToPhone = Utils.findRequiredViewAsType(source, com.ixvivo.starstar.R.id.tv_to_phone, "field 'tvToPhone'", TextView.class);
    view = Utils.findRequiredView(source, com.ixvivo.starstar.R.id.tv_retry, "field 'tvRetry' and method 'onViewClicked'");
    target.tvRetry = Utils.castView(view, com.ixvivo.starstar.R.id.tv_retry, "field 'tvRetry'", CountDownTextView.class);
    view2131298636 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.ixvivo.starstar.R.id.sms_code_layout, "field 'smsCodeLayout' and method 'onViewClicked'");
    target.smsCodeLayout = Utils.castView(view, com.ixvivo.starstar.R.id.sms_code_layout, "field 'smsCodeLayout'", VerificationInputView.class);
    view2131298118 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EnterVerifyCodeActivity target = this.target;
    // Calling unbind a second time fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnPageBack = null;
    target.tvPageTitle = null;
    target.toolbar = null;
    target.tvToPhone = null;
    target.tvRetry = null;
    target.smsCodeLayout = null;

    // Listeners are detached so the views no longer reference the activity after unbind.
    view2131296436.setOnClickListener(null);
    view2131296436 = null;
    view2131298636.setOnClickListener(null);
    view2131298636 = null;
    view2131298118.setOnClickListener(null);
    view2131298118 = null;

    // The base binding clears its own views after this class has cleared its fields.
    super.unbind();
  }
}
