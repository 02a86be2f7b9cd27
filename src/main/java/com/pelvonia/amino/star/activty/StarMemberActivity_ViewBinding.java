/*
 * Binds StarMemberActivity's back button, title, right icon, toolbar, list and refresh layout into
 * its fields, and sends back-button clicks to onViewClicked(). unbind reverses this. Lookup fails
 * on any missing id, and unbind throws if it is called a second time.
 */
package com.pelvonia.amino.star.activty;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvonia.amino.base.arch.BaseViewModelActivity_ViewBinding;
import com.ixvivo.starstar.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class StarMemberActivity_ViewBinding extends BaseViewModelActivity_ViewBinding {
  private StarMemberActivity target;

  /**
   * Kept so the back button's listener can be removed after the activity's field is nulled.
   */
  private View btnPageBackView;

  public StarMemberActivity_ViewBinding(StarMemberActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public StarMemberActivity_ViewBinding(final StarMemberActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_page_back, "field 'btnPageBack' and method 'onViewClicked'");
    target.btnPageBack = Utils.castView(view, R.id.btn_page_back, "field 'btnPageBack'", ImageButton.class);
    btnPageBackView = view;
    // Debounced, so a quick double tap on back calls onViewClicked once. The target method takes
    // no view argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    target.tvPageTitle = Utils.findRequiredViewAsType(source, R.id.tv_page_title, "field 'tvPageTitle'", TextView.class);
    target.ivPageRight = Utils.findRequiredViewAsType(source, R.id.iv_page_right, "field 'ivPageRight'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refrshLayout = Utils.findRequiredViewAsType(source, R.id.refrsh_layout, "field 'refrshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    StarMemberActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnPageBack = null;
    target.tvPageTitle = null;
    target.ivPageRight = null;
    target.toolbar = null;
    target.recyclerView = null;
    target.refrshLayout = null;

    // The listener is removed through the saved view, because target.btnPageBack is already null
    // here.
    btnPageBackView.setOnClickListener(null);
    btnPageBackView = null;

    super.unbind();
  }
}
