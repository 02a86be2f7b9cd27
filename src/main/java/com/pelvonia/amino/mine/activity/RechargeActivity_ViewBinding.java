/*
 * Binds RechargeActivity's eight fields to views found under a root view. Three of them get
 * debounced click listeners: the back button calls onClickPageBack, the right-hand title text
 * calls onClickPageRight, and the agreement text calls onClickAgreement. Those three views are
 * kept in fields so that unbind can detach their listeners after clearing every bound field. A
 * second unbind throws.
 */
package com.pelvonia.amino.mine.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvonia.amino.base.arch.BaseViewModelActivity_ViewBinding;
import com.pelvonia.amino.mine.view.RechargeComponetView;
import com.ixvivo.starstar.R;

public class RechargeActivity_ViewBinding extends BaseViewModelActivity_ViewBinding {
  private RechargeActivity target;

  private View view2131296436;

  private View view2131298592;

  private View view2131298700;

  public RechargeActivity_ViewBinding(RechargeActivity target) {
    // Searches from the window's decor view, so the layout has to be inflated before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public RechargeActivity_ViewBinding(final RechargeActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.tvPageTitle = Utils.findRequiredViewAsType(source, R.id.tv_page_title, "field 'tvPageTitle'", TextView.class);
    // The description names both the field and the method, and it appears in the error thrown if
    // the view is missing.
    view = Utils.findRequiredView(source, R.id.btn_page_back, "field 'btnPageBack' and method 'onClickPageBack'");
    target.btnPageBack = Utils.castView(view, R.id.btn_page_back, "field 'btnPageBack'", ImageButton.class);
    // Kept so that unbind can detach the click listener.
    view2131296436 = view;
    // Debounced click that calls onClickPageBack without the view argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPageBack();
      }
    });
    // The right button is bound as a field only and gets no click listener here.
    target.btnPageRight = Utils.findRequiredViewAsType(source, R.id.btn_page_right, "field 'btnPageRight'", Button.class);
    view = Utils.findRequiredView(source, R.id.tv_page_right, "field 'tvPageRight' and method 'onClickPageRight'");
    target.tvPageRight = Utils.castView(view, R.id.tv_page_right, "field 'tvPageRight'", TextView.class);
    view2131298592 = view;
    // Clicks on the right-hand title text go to onClickPageRight.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPageRight();
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.tv_text_recharge_info, "field 'tvTextRechargeInfo' and method 'onClickAgreement'");
    target.tvTextRechargeInfo = Utils.castView(view, R.id.tv_text_recharge_info, "field 'tvTextRechargeInfo'", TextView.class);
    view2131298700 = view;
    // Clicks on the agreement text go to onClickAgreement.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAgreement();
      }
    });
    target.tvRechargeIconNum = Utils.findRequiredViewAsType(source, R.id.tv_recharge_icon_num, "field 'tvRechargeIconNum'", TextView.class);
    // Bound as its custom type; findRequiredViewAsType throws if the view under that id is of
    // another class.
    target.rechargeComponetView = Utils.findRequiredViewAsType(source, R.id.recharge_componet, "field 'rechargeComponetView'", RechargeComponetView.class);
  }

  @Override
  public void unbind() {
    RechargeActivity target = this.target;
    // The target is cleared before the fields, so a repeated unbind fails here instead of touching
    // nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPageTitle = null;
    target.btnPageBack = null;
    target.btnPageRight = null;
    target.tvPageRight = null;
    target.toolbar = null;
    target.tvTextRechargeInfo = null;
    target.tvRechargeIconNum = null;
    target.rechargeComponetView = null;

    // Listeners are removed from the three kept views before their references are dropped.
    view2131296436.setOnClickListener(null);
    view2131296436 = null;
    view2131298592.setOnClickListener(null);
    view2131298592 = null;
    view2131298700.setOnClickListener(null);
    view2131298700 = null;

    // Parent unbind runs last, after this class's own fields are cleared.
    super.unbind();
  }
}
