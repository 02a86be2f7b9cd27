/*
 * Binds and clears the bgImg view field of a MyStarAdapter. The constructor finds the bg_img
 * ImageView in the source view and assigns it to the target. unbind nulls that field and the
 * target, and a second call throws IllegalStateException.
 */
package com.pelvonia.amino.star.adapter;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvivo.starstar.R;

public class MyStarAdapter_ViewBinding<T extends MyStarAdapter> implements Unbinder {
  protected T target;

  @UiThread
  public MyStarAdapter_ViewBinding(T target, View source) {
    this.target = target;

    target.bgImg = Utils.findRequiredViewAsType(source, R.id.bg_img, "field 'bgImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bgImg = null;

    this.target = null;
  }
}
