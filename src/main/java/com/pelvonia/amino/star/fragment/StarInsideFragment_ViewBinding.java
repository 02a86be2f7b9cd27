/*
 * Binds StarInsideFragment's four annotated view fields. The constructor looks up each id in the
 * inflated source view and casts the result to the field's type, and unbind sets the same fields
 * back to null. Utils.findRequiredViewAsType fails on a missing id, and the quoted field names
 * appear only in that error message.
 */
package com.pelvonia.amino.star.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvivo.starstar.R;

public class StarInsideFragment_ViewBinding<T extends StarInsideFragment> implements Unbinder {
  protected T target;

  @UiThread
  public StarInsideFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.recycle = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'recycle'", RecyclerView.class);
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
    target.rlEmptyStar = Utils.findRequiredViewAsType(source, R.id.rl_empty_star, "field 'rlEmptyStar'", RelativeLayout.class);
    target.tvPostStatus = Utils.findRequiredViewAsType(source, R.id.tv_post_status, "field 'tvPostStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind works once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recycle = null;
    target.rlContent = null;
    target.rlEmptyStar = null;
    target.tvPostStatus = null;

    this.target = null;
  }
}
