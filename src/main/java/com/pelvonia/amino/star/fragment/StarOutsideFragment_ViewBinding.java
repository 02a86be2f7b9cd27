/*
 * Binds StarOutsideFragment's recycle and llContent fields by id in the constructor and sets them
 * back to null in unbind. Utils.findRequiredViewAsType fails on a missing id, and unbind throws if
 * the bindings were already cleared by an earlier call.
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

public class StarOutsideFragment_ViewBinding<T extends StarOutsideFragment> implements Unbinder {
  protected T target;

  @UiThread
  public StarOutsideFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.recycle = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'recycle'", RecyclerView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recycle = null;
    target.llContent = null;

    this.target = null;
  }
}
