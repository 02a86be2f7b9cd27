/*
 * Points MyStarHistoryHeadView's recyclerView field at the view_header_focus view found inside the
 * source view, and sets that field back to null on unbind.
 */
package com.pelvonia.amino.star.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvivo.starstar.R;

public class MyStarHistoryHeadView_ViewBinding implements Unbinder {
  private MyStarHistoryHeadView target;

  @UiThread
  public MyStarHistoryHeadView_ViewBinding(MyStarHistoryHeadView target) {
    // Uses the target itself as the view tree to search.
    this(target, target);
  }

  @UiThread
  public MyStarHistoryHeadView_ViewBinding(MyStarHistoryHeadView target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.view_header_focus, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyStarHistoryHeadView target = this.target;
    // unbind may run only once; a second call throws because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
