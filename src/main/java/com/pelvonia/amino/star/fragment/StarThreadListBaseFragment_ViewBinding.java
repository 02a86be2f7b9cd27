/*
 * Binds StarThreadListBaseFragment's root, list, refresh layout and empty view from the layout,
 * and clears them on unbind.
 */
package com.pelvonia.amino.star.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.pelvonia.amino.base.arch.BaseViewModelFragment_ViewBinding;
import com.ixvivo.starstar.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class StarThreadListBaseFragment_ViewBinding extends BaseViewModelFragment_ViewBinding {
  private StarThreadListBaseFragment target;

  public StarThreadListBaseFragment_ViewBinding(StarThreadListBaseFragment target, View source) {
    super(target, source);

    this.target = target;

    // Only recyclerView is required and throws when absent; the root and empty views use plain
    // findViewById and refreshLayout is optional, so those three are null in layouts without them.
    target.rootLayout = source.findViewById(R.id.layout_root);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findOptionalViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.rlEmpty = source.findViewById(R.id.rl_empty);
  }

  @Override
  public void unbind() {
    StarThreadListBaseFragment target = this.target;
    // Throws on a second unbind because the target is cleared before the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.rlEmpty = null;

    super.unbind();
  }
}
