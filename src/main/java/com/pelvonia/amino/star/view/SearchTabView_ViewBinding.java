/*
 * ButterKnife binding for SearchTabView: the constructor looks up each child view by id and writes
 * it into the target's fields, and unbind clears them. The single-argument constructor uses the
 * view itself as the place to search.
 */
package com.pelvonia.amino.star.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvivo.starstar.R;

public class SearchTabView_ViewBinding implements Unbinder {
  private SearchTabView target;

  public SearchTabView_ViewBinding(SearchTabView target) {
    this(target, target);
  }

  public SearchTabView_ViewBinding(SearchTabView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted field name appears in that error.
    target.ivSearchStarUnderline = Utils.findRequiredViewAsType(source, R.id.iv_search_star_underline, "field 'ivSearchStarUnderline'", ImageView.class);
    target.tvSearchStarName = Utils.findRequiredViewAsType(source, R.id.tv_search_star_name, "field 'tvSearchStarName'", TextView.class);
    target.rlSearchTab = Utils.findRequiredViewAsType(source, R.id.rl_search_tab_view, "field 'rlSearchTab'", RelativeLayout.class);
  }

  /**
   * Can run only once: a second call finds target already null and throws IllegalStateException.
   */
  @Override
  public void unbind() {
    SearchTabView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSearchStarUnderline = null;
    target.tvSearchStarName = null;
    target.rlSearchTab = null;
  }
}
