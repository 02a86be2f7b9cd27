/*
 * Binds StarFragment's pager, three tabs and top bar from the layout, and routes clicks on the
 * tabs, top bar and search area to its onViewClicked. Each clickable view gets a
 * DebouncingOnClickListener and is kept in a field so unbind can detach it later. unbind clears
 * the fragment's view fields and listeners, then lets the base binding release its own.
 */
package com.pelvonia.amino.star.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvonia.amino.base.arch.BaseViewModelFragment_ViewBinding;
import com.pelvonia.amino.star.view.NoScrollViewPager;
import com.pelvonia.amino.star.view.TopTabView;
import com.ixvivo.starstar.R;

public class StarFragment_ViewBinding extends BaseViewModelFragment_ViewBinding {
  private StarFragment target;

  private View view7f0907ec;

  private View view7f0907ef;

  private View view7f0907ed;

  private View view7f0904f4;

  private View view7f09068b;

  public StarFragment_ViewBinding(final StarFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType and castView throw if the view is absent or of another type, so the
    // layout must contain every id bound here.
    target.vpStarhome = Utils.findRequiredViewAsType(source, R.id.vp_starhome, "field 'vpStarhome'", NoScrollViewPager.class);
    view = Utils.findRequiredView(source, R.id.toptabview_attation, "field 'toptabviewAttation' and method 'onViewClicked'");
    target.toptabviewAttation = Utils.castView(view, R.id.toptabview_attation, "field 'toptabviewAttation'", TopTabView.class);
    view7f0907ec = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession, so a double tap
    // does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.toptabview_recommend, "field 'mTabRecommand' and method 'onViewClicked'");
    target.mTabRecommand = Utils.castView(view, R.id.toptabview_recommend, "field 'mTabRecommand'", TopTabView.class);
    view7f0907ef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.toptabview_found, "field 'mTabFound' and method 'onViewClicked'");
    target.mTabFound = Utils.castView(view, R.id.toptabview_found, "field 'mTabFound'", TopTabView.class);
    view7f0907ed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_top, "field 'mllTop' and method 'onViewClicked'");
    target.mllTop = Utils.castView(view, R.id.ll_top, "field 'mllTop'", LinearLayout.class);
    view7f0904f4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The search area gets a listener but no field on the fragment.
    view = Utils.findRequiredView(source, R.id.rl_search, "method 'onViewClicked'");
    view7f09068b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    StarFragment target = this.target;
    // The target is nulled first, so a second unbind fails here instead of touching fields that
    // are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpStarhome = null;
    target.toptabviewAttation = null;
    target.mTabRecommand = null;
    target.mTabFound = null;
    target.mllTop = null;

    // Removing the listeners stops the views from holding the fragment through the anonymous
    // listeners after unbinding.
    view7f0907ec.setOnClickListener(null);
    view7f0907ec = null;
    view7f0907ef.setOnClickListener(null);
    view7f0907ef = null;
    view7f0907ed.setOnClickListener(null);
    view7f0907ed = null;
    view7f0904f4.setOnClickListener(null);
    view7f0904f4 = null;
    view7f09068b.setOnClickListener(null);
    view7f09068b = null;

    // The base binding is released last, after this class's own fields.
    super.unbind();
  }
}
