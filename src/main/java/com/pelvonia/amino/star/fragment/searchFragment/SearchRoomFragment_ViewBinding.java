/*
 * Fills SearchRoomFragment's three view fields from the inflated layout on construction, after
 * super has bound the base class's fields. unbind nulls those fields and then clears the base
 * bindings. A second unbind throws IllegalStateException, because the target reference is nulled
 * by the first.
 */
package com.pelvonia.amino.star.fragment.searchFragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.pelvonia.amino.base.BaseFragment_ViewBinding;
import com.ixvivo.starstar.R;

public class SearchRoomFragment_ViewBinding extends BaseFragment_ViewBinding {
  private SearchRoomFragment target;

  public SearchRoomFragment_ViewBinding(SearchRoomFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws, naming the field, if the layout lacks the id or the view has a different
    // type.
    target.recycleSearch = Utils.findRequiredViewAsType(source, R.id.recycle_search, "field 'recycleSearch'", RecyclerView.class);
    target.rlSearchEmpty = Utils.findRequiredViewAsType(source, R.id.rl_search_empty, "field 'rlSearchEmpty'", LinearLayout.class);
    target.ivSearchUnSearch = Utils.findRequiredViewAsType(source, R.id.iv_search_unsearch, "field 'ivSearchUnSearch'", ImageView.class);
  }

  @Override
  public void unbind() {
    SearchRoomFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleSearch = null;
    target.rlSearchEmpty = null;
    target.ivSearchUnSearch = null;

    // The base bindings are cleared only after this class's own fields.
    super.unbind();
  }
}
