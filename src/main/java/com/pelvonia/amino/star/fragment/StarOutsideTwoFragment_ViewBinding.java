/*
 * Connects StarOutsideTwoFragment's recycle and llContent fields to the views with ids recycle and
 * ll_content in the given root view, and a() clears them again.
 */
package com.pelvonia.amino.star.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvivo.starstar.R;

public class StarOutsideTwoFragment_ViewBinding<T extends StarOutsideTwoFragment> implements Unbinder {
  protected T target;

  @UiThread
  public StarOutsideTwoFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the layout, and its message names
    // the field.
    target.recycle = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'recycle'", RecyclerView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void a() {
    // After the first call target is null, so a second call throws; the bindings can be cleared
    // only once per constructor call.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recycle = null;
    target.llContent = null;

    this.target = null;
  }
}
