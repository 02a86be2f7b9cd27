/*
 * Connects RechargeOrderActivity to its layout. The constructor finds each required view under the
 * source view, stores it in the activity's fields and wires the back button to onClickPageBack.
 * unbind reverses this. unbind may run only once, and afterwards the activity's bound view fields
 * are null and the back button no longer reacts.
 */
package com.pelvonia.amino.mine.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvonia.amino.base.arch.BaseViewModelActivity_ViewBinding;
import com.ixvivo.starstar.R;

public class RechargeOrderActivity_ViewBinding extends BaseViewModelActivity_ViewBinding {
  private RechargeOrderActivity target;

  /**
   * Held only so unbind can detach the click listener from the back button.
   */
  private View btnPageBackView;

  public RechargeOrderActivity_ViewBinding(RechargeOrderActivity target) {
    // Uses the window's decor view as the root to search, so the layout must already be set on the
    // activity.
    this(target, target.getWindow().getDecorView());
  }

  public RechargeOrderActivity_ViewBinding(final RechargeOrderActivity target, View source) {
    super(target, source);

    this.target = target;

    target.tvPageTitle = Utils.findRequiredViewAsType(source, R.id.tv_page_title, "field 'tvPageTitle'", TextView.class);
    View view;
    // The description names both the field and the method, and it appears in the error raised when
    // this id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.btn_page_back, "field 'btnPageBack' and method 'onClickPageBack'");
    target.btnPageBack = Utils.castView(view, R.id.btn_page_back, "field 'btnPageBack'", ImageButton.class);
    btnPageBackView = view;
    // DebouncingOnClickListener ignores a click that follows too closely on the previous one, so a
    // quick double tap finishes the activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPageBack();
      }
    });
    target.btnPageRight = Utils.findRequiredViewAsType(source, R.id.btn_page_right, "field 'btnPageRight'", Button.class);
    target.recycleRecharge = Utils.findRequiredViewAsType(source, R.id.recycle_recharge, "field 'recycleRecharge'", RecyclerView.class);
    target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    RechargeOrderActivity target = this.target;
    // A second call throws instead of silently clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPageTitle = null;
    target.btnPageBack = null;
    target.btnPageRight = null;
    target.recycleRecharge = null;
    target.swipe = null;

    // Detaching the listener drops its reference to the activity.
    btnPageBackView.setOnClickListener(null);
    btnPageBackView = null;

    super.unbind();
  }
}
