/*
 * Copies the two views of MyStarFragment out of the inflated layout into its fields when the
 * binding is built, and sets them back to null on unbind. The parent binding covers the base
 * class's views.
 */
package com.pelvonia.amino.star.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.pelvonia.amino.base.arch.BaseViewModelFragment_ViewBinding;
import com.ixvivo.starstar.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyStarFragment_ViewBinding extends BaseViewModelFragment_ViewBinding {
  private MyStarFragment target;

  public MyStarFragment_ViewBinding(MyStarFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws with the quoted field name if the id is missing or the view is of another
    // type.
    target.recycle = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'recycle'", RecyclerView.class);
    target.refreshStarhome = Utils.findRequiredViewAsType(source, R.id.refresh_starhome, "field 'refreshStarhome'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    MyStarFragment target = this.target;
    // Unbinding is allowed only once, because the target is nulled just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycle = null;
    target.refreshStarhome = null;

    // This class's fields are cleared before the parent clears its own.
    super.unbind();
  }
}
