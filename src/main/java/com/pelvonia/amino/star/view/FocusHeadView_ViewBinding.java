/*
 * ButterKnife binding for FocusHeadView. The constructor looks up the RecyclerView by id and
 * assigns it to the target's field, and unbind clears that field.
 */
package com.pelvonia.amino.star.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvivo.starstar.R;

public class FocusHeadView_ViewBinding implements Unbinder {
  private FocusHeadView target;

  public FocusHeadView_ViewBinding(FocusHeadView target) {
    this(target, target);
  }

  public FocusHeadView_ViewBinding(FocusHeadView target, View source) {
    this.target = target;

    // ButterKnife throws if no view with this id exists in source or if it is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.view_header_focus, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FocusHeadView target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
