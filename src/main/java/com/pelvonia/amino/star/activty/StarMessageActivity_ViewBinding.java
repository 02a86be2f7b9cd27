/*
 * Binds StarMessageActivity's toolbar views, list, swipe layout, empty-message container and push
 * prompt view into its fields. Clicks on the back and right buttons go to the same
 * onViewClicked(View), and unbind reverses all of this. The decor-view constructor delegates to
 * the two-argument one, which runs the base binding first. Every id is required, so a layout that
 * lacks one fails at construction.
 */
package com.pelvonia.amino.star.activty;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvonia.amino.base.arch.BaseViewModelActivity_ViewBinding;
import com.pelvonia.amino.star.view.PushOpenMsgView;
import com.ixvivo.starstar.R;

public class StarMessageActivity_ViewBinding extends BaseViewModelActivity_ViewBinding {
  private StarMessageActivity target;

  /**
   * The two clickable views are held here so unbind can remove their listeners after the
   * activity's fields are nulled.
   */
  private View btnPageBackView;

  private View btnPageRightView;

  public StarMessageActivity_ViewBinding(StarMessageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public StarMessageActivity_ViewBinding(final StarMessageActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_page_back, "field 'btnPageBack' and method 'onViewClicked'");
    target.btnPageBack = Utils.castView(view, R.id.btn_page_back, "field 'btnPageBack'", ImageButton.class);
    btnPageBackView = view;
    // Both buttons pass the clicked view, so onViewClicked can tell them apart by id. The
    // debouncing listener drops a repeat click that arrives before it re-enables.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvPageTitle = Utils.findRequiredViewAsType(source, R.id.tv_page_title, "field 'tvPageTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_page_right, "field 'btnPageRight' and method 'onViewClicked'");
    target.btnPageRight = Utils.castView(view, R.id.btn_page_right, "field 'btnPageRight'", Button.class);
    btnPageRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivPageRight = Utils.findRequiredViewAsType(source, R.id.iv_page_right, "field 'ivPageRight'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refrshLayout = Utils.findRequiredViewAsType(source, R.id.refrsh_layout, "field 'refrshLayout'", SwipeRefreshLayout.class);
    target.llNoMessage = Utils.findRequiredViewAsType(source, R.id.ll_no_message, "field 'llNoMessage'", LinearLayout.class);
    target.pushOpenMsgView = Utils.findRequiredViewAsType(source, R.id.message_open_msg, "field 'pushOpenMsgView'", PushOpenMsgView.class);
  }

  @Override
  public void unbind() {
    StarMessageActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of touching detached
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnPageBack = null;
    target.tvPageTitle = null;
    target.btnPageRight = null;
    target.ivPageRight = null;
    target.toolbar = null;
    target.recyclerView = null;
    target.refrshLayout = null;
    target.llNoMessage = null;
    target.pushOpenMsgView = null;

    btnPageBackView.setOnClickListener(null);
    btnPageBackView = null;
    // Both listeners are detached before the base binding is cleared.
    btnPageRightView.setOnClickListener(null);
    btnPageRightView = null;

    super.unbind();
  }
}
