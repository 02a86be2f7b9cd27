/*
 * Binds StarHomeFragment's annotated fields to views found in a given root view and wires the
 * three text tabs to its onClick, then undoes all of it on unbind. The constructor does the
 * lookups and listener setup; unbind nulls the fields, detaches the listeners and clears target,
 * so a second unbind call throws.
 */
package com.pelvonia.amino.star.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import com.google.android.material.appbar.AppBarLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvonia.amino.star.utils.VpSwipeRefreshLayout;
import com.ixvivo.starstar.R;
import com.youth.banner.Banner;

public class StarHomeFragment_ViewBinding<T extends StarHomeFragment> implements Unbinder {
  /**
   * Set by the constructor and cleared at the end of unbind; a null value marks the bindings as
   * already released.
   */
  protected T target;

  /**
   * The clickable views are kept here so unbind can remove their listeners after the fragment's
   * fields have been nulled.
   */
  private View viewTvAnime;

  private View viewTvGames;

  private View viewTvRecommend;

  @UiThread
  public StarHomeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the given field description if the id is missing from
    // source or the view is not the expected type.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.vpStarhome = Utils.findRequiredViewAsType(source, R.id.vp_starhome, "field 'vpStarhome'", ViewPager.class);
    View view;
    // Clickable views are fetched as a plain View first, so the same object gets the typed field
    // and the click listener.
    view = Utils.findRequiredView(source, R.id.tv_recommend, "field 'tvRecommend' and method 'onClick'");
    target.tvRecommend = Utils.castView(view, R.id.tv_recommend, "field 'tvRecommend'", TextView.class);
    viewTvRecommend = view;
    // The debouncing listener drops rapid repeat clicks and forwards the rest to the fragment's
    // onClick with the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_anime, "field 'tvAnime' and method 'onClick'");
    target.tvAnime = Utils.castView(view, R.id.tv_anime, "field 'tvAnime'", TextView.class);
    viewTvAnime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_games, "field 'tvGames' and method 'onClick'");
    target.tvGames = Utils.castView(view, R.id.tv_games, "field 'tvGames'", TextView.class);
    viewTvGames = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
    target.refreshStarhome = Utils.findRequiredViewAsType(source, R.id.refresh_starhome, "field 'refreshStarhome'", VpSwipeRefreshLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.vpHomeTab = Utils.findRequiredViewAsType(source, R.id.vp_home_tab, "field 'vpHomeTab'", RecyclerView.class);
    target.cdlContent = Utils.findRequiredViewAsType(source, R.id.cdl_content, "field 'cdlContent'", CoordinatorLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time fails here instead of running the cleanup again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.banner = null;
    target.vpStarhome = null;
    target.tvRecommend = null;
    target.tvAnime = null;
    target.tvGames = null;
    target.ll = null;
    target.refreshStarhome = null;
    target.appBarLayout = null;
    target.vpHomeTab = null;
    target.cdlContent = null;

    // Removing the listeners drops the views' references to the anonymous classes that capture
    // target, so the views no longer keep the fragment reachable.
    viewTvRecommend.setOnClickListener(null);
    viewTvRecommend = null;
    viewTvAnime.setOnClickListener(null);
    viewTvAnime = null;
    viewTvGames.setOnClickListener(null);
    viewTvGames = null;

    // Cleared last, after all cleanup, so a later unbind call hits the check above.
    this.target = null;
  }
}
