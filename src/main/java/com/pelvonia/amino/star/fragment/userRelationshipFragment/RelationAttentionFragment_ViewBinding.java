/*
 * Fills a RelationAttentionFragment's view fields from an inflated layout and hooks the optional
 * search header to the fragment's onSearchViewClick. unbind later clears the same fields and that
 * listener. The constructor runs on the UI thread with the root view, and unbind may be called
 * only once.
 */
package com.pelvonia.amino.star.fragment.userRelationshipFragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvonia.amino.base.BaseFragment_ViewBinding;
import com.ixvivo.starstar.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class RelationAttentionFragment_ViewBinding extends BaseFragment_ViewBinding {
  private RelationAttentionFragment target;

  /**
   * Holds the search header only when the layout has one, so unbind knows whether there is a
   * listener to detach.
   */
  private View viewSearchHead;

  @UiThread
  public RelationAttentionFragment_ViewBinding(final RelationAttentionFragment target,
      View source) {
    super(target, source);

    this.target = target;

    // Required lookups throw if the id is missing or the view has another type; the refresh layout
    // below is optional and may stay null.
    target.recycle = Utils.findRequiredViewAsType(source, 2131297990, "field 'recycle'", RecyclerView.class);
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
    target.rlEmptyFollow = Utils.findRequiredViewAsType(source, R.id.rl_empty_follow, "field 'rlEmptyFollow'", RelativeLayout.class);
    target.tvRelationEmpty = Utils.findRequiredViewAsType(source, R.id.tv_relation_empty, "field 'tvRelationEmpty'", TextView.class);
    target.pullToRefreshView = Utils.findOptionalViewAsType(source, R.id.list_refresh_view, "field 'pullToRefreshView'", SmartRefreshLayout.class);
    View optionalView;
    optionalView = source.findViewById(R.id.view_search_head);
    if (optionalView != null) {
      viewSearchHead = optionalView;
      optionalView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onSearchViewClick();
        }
      });
    }
  }

  @Override
  public void unbind() {
    RelationAttentionFragment target = this.target;
    // Nulling target before clearing makes a second unbind fail fast instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycle = null;
    target.rlContent = null;
    target.rlEmptyFollow = null;
    target.tvRelationEmpty = null;
    target.pullToRefreshView = null;

    if (viewSearchHead != null) {
      viewSearchHead.setOnClickListener(null);
      viewSearchHead = null;
    }
    super.unbind();
  }
}
