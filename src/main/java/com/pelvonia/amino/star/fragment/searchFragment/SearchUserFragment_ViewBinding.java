/*
 * Binds the search user fragment's three views for the ButterKnife library: the constructor looks
 * each one up by id in the source view, checked for presence and type, and unbind clears them
 * again.
 */
package com.pelvonia.amino.star.fragment.searchFragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.pelvonia.amino.base.BaseFragment_ViewBinding;
import com.ixvivo.starstar.R;

public class SearchUserFragment_ViewBinding extends BaseFragment_ViewBinding {
  private SearchUserFragment target;

  public SearchUserFragment_ViewBinding(SearchUserFragment target, View source) {
    super(target, source);

    this.target = target;

    target.recycleSearch = Utils.findRequiredViewAsType(source, R.id.recycle_search, "field 'recycleSearch'", RecyclerView.class);
    target.rlSearchEmpty = Utils.findRequiredViewAsType(source, R.id.rl_search_empty, "field 'rlSearchEmpty'", LinearLayout.class);
    target.ivSearchUnsearch = Utils.findRequiredViewAsType(source, R.id.iv_search_unsearch, "field 'ivSearchUnsearch'", ImageView.class);
  }

  @Override
  public void unbind() {
    SearchUserFragment target = this.target;
    // A second unbind throws, because the target reference is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleSearch = null;
    target.rlSearchEmpty = null;
    target.ivSearchUnsearch = null;

    // Own fields are cleared first, then the base binding unbinds.
    super.unbind();
  }
}
