/*
 * Butter Knife binding for HomeFragment. The constructor finds four required views by id and
 * assigns them to the fragment's fields. Clicks on the search button and the back-to-top view go
 * through debounced listeners to onViewClicked. unbind clears the fields and listeners and then
 * calls the parent's unbind.
 */
package com.pelvonia.amino.star.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvonia.amino.base.arch.BaseViewModelFragment_ViewBinding;
import com.pelvonia.amino.star.utils.viewpager.SuperViewPager;
import com.pelvonia.amino.star.widget.HeartFlyingLayout;
import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.business.audio.base.widget.ViewPagerTabs;

public class HomeFragment_ViewBinding extends BaseViewModelFragment_ViewBinding {
  /**
   * Set to null by unbind, so a second unbind throws IllegalStateException.
   */
  private HomeFragment target;

  private View viewSearchBtn;

  private View viewBackToTop;

  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.vpStarHome = Utils.findRequiredViewAsType(source, R.id.vpStarHome, "field 'vpStarHome'", SuperViewPager.class);
    // The search button is both a field and a click source. It is looked up once, cast for the
    // field, and kept for removing its listener later.
    view = Utils.findRequiredView(source, R.id.iv_search_btn, "field 'mSearchBtn' and method 'onViewClicked'");
    target.mSearchBtn = Utils.castView(view, R.id.iv_search_btn, "field 'mSearchBtn'", ImageView.class);
    viewSearchBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.viewPagerTabs = Utils.findRequiredViewAsType(source, R.id.topTabLayout, "field 'viewPagerTabs'", ViewPagerTabs.class);
    target.mHeartFlyingLayout = Utils.findRequiredViewAsType(source, R.id.heartFlyingLayout, "field 'mHeartFlyingLayout'", HeartFlyingLayout.class);
    // The back-to-top view is bound only for its click, so it gets no fragment field, only this
    // private reference.
    view = Utils.findRequiredView(source, R.id.ll_back_to_topview, "method 'onViewClicked'");
    viewBackToTop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fragment fields are cleared first, then the click listeners, and the parent's unbind runs
    // last.
    target.vpStarHome = null;
    target.mSearchBtn = null;
    target.viewPagerTabs = null;
    target.mHeartFlyingLayout = null;

    viewSearchBtn.setOnClickListener(null);
    viewSearchBtn = null;
    viewBackToTop.setOnClickListener(null);
    viewBackToTop = null;

    super.unbind();
  }
}
