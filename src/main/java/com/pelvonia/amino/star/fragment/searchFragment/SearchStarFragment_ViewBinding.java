/*
 * Binds SearchStarFragment's four view fields from the inflated layout. Clicks on the create
 * button go to the fragment's onClick through a DebouncingOnClickListener, which drops rapid
 * repeat clicks. The button view is kept so that unbind can remove that listener. unbind then
 * nulls the fields and clears the base bindings, and it throws if called twice.
 */
package com.pelvonia.amino.star.fragment.searchFragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvonia.amino.base.BaseFragment_ViewBinding;
import com.ixvivo.starstar.R;

public class SearchStarFragment_ViewBinding extends BaseFragment_ViewBinding {
  private SearchStarFragment target;

  /**
   * Kept only so that unbind can detach the click listener from the button.
   */
  private View btnCommonView;

  public SearchStarFragment_ViewBinding(final SearchStarFragment target, View source) {
    super(target, source);

    this.target = target;

    target.recycleSearch = Utils.findRequiredViewAsType(source, R.id.recycle_search, "field 'recycleSearch'", RecyclerView.class);
    // The button is fetched once as a plain View, so the same reference serves the cast field and
    // the click listener.
    View view = Utils.findRequiredView(source, R.id.btn_common, "field 'btnCommon' and method 'onClick'");
    target.btnCommon = Utils.castView(view, R.id.btn_common, "field 'btnCommon'", Button.class);
    btnCommonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The anonymous listener holds the fragment through the final target parameter.
        target.onClick(clickedView);
      }
    });
    target.rlSearchEmpty = Utils.findRequiredViewAsType(source, R.id.rl_search_empty, "field 'rlSearchEmpty'", LinearLayout.class);
    target.ivSearchUnsearch = Utils.findRequiredViewAsType(source, R.id.iv_search_unsearch, "field 'ivSearchUnsearch'", ImageView.class);
  }

  @Override
  public void unbind() {
    SearchStarFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleSearch = null;
    target.btnCommon = null;
    target.rlSearchEmpty = null;
    target.ivSearchUnsearch = null;

    // Removing the listener drops its reference to the fragment, which otherwise would outlive the
    // unbinding.
    btnCommonView.setOnClickListener(null);
    btnCommonView = null;

    super.unbind();
  }
}
