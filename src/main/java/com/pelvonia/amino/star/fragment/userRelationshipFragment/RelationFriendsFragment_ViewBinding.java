/*
 * Connects RelationFriendsFragment's annotated view fields and its search click to views in the
 * inflated layout, and clears them again on unbind. The three required views must exist in the
 * layout, while the refresh view and the search header may be missing and then stay null or
 * unwired.
 */
package com.pelvonia.amino.star.fragment.userRelationshipFragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvonia.amino.base.BaseFragment_ViewBinding;
import com.ixvivo.starstar.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class RelationFriendsFragment_ViewBinding extends BaseFragment_ViewBinding {
  private RelationFriendsFragment target;

  /**
   * Kept so unbind can detach the search header's listener; stays null when the layout has no
   * search header.
   */
  private View view7f090a99;

  @UiThread
  public RelationFriendsFragment_ViewBinding(final RelationFriendsFragment target, View source) {
    super(target, source);

    this.target = target;

    target.recycle = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'recycle'", RecyclerView.class);
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
    target.rlEmptyFriends = Utils.findRequiredViewAsType(source, R.id.rl_empty_friends, "field 'rlEmptyFriends'", RelativeLayout.class);
    target.pullToRefreshView = Utils.findOptionalViewAsType(source, R.id.pullToRefreshView, "field 'pullToRefreshView'", SmartRefreshLayout.class);
    // findViewById returns null when the header is missing, so the click is wired only if it
    // exists; the debouncing listener then forwards clicks to onSearchViewClick.
    View view = source.findViewById(R.id.view_search_head);
    if (view != null) {
      view7f090a99 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onSearchViewClick();
        }
      });
    }
  }

  @Override
  public void unbind() {
    RelationFriendsFragment target = this.target;
    // target is cleared on the first unbind, so a second call throws instead of clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycle = null;
    target.rlContent = null;
    target.rlEmptyFriends = null;
    target.pullToRefreshView = null;

    if (view7f090a99 != null) {
      view7f090a99.setOnClickListener(null);
      view7f090a99 = null;
    }

    super.unbind();
  }
}
