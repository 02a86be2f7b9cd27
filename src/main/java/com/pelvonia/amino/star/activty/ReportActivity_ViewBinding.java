/*
 * Binds ReportActivity's title, toolbar and back-button fields to views found under a source view.
 * Back-button clicks go to onViewClicked through a debounced listener. Each lookup throws if the
 * view is missing or has another type. unbind clears the fields and the listener once and throws
 * if called a second time.
 */
package com.pelvonia.amino.star.activty;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvonia.amino.base.arch.BaseViewModelActivity_ViewBinding;
import com.luck.picture.lib.R;

public class ReportActivity_ViewBinding extends BaseViewModelActivity_ViewBinding {
  private ReportActivity target;

  /**
   * Kept only so unbind can remove the back button's click listener.
   */
  private View view7f0900b4;

  public ReportActivity_ViewBinding(ReportActivity target) {
    // Searches from the activity window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ReportActivity_ViewBinding(final ReportActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.tvPageTitle = Utils.findRequiredViewAsType(source, com.ixvivo.starstar.R.id.tv_page_title, "field 'tvPageTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, com.ixvivo.starstar.R.id.btn_page_back, "field 'btnPageBack' and method 'onViewClicked'");
    target.btnPageBack = Utils.castView(view, com.ixvivo.starstar.R.id.btn_page_back, "field 'btnPageBack'", ImageButton.class);
    view7f0900b4 = view;
    // Repeat clicks arriving before the listener re-enables itself are dropped. The rest reach
    // onViewClicked, which finishes the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ReportActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPageTitle = null;
    target.toolbar = null;
    target.btnPageBack = null;

    // The listener is removed before the field is cleared, and then the base binding is released.
    view7f0900b4.setOnClickListener(null);
    view7f0900b4 = null;

    super.unbind();
  }
}
