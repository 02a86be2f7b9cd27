package com.pelvonia.amino.base;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvonia.amino.base.view.BaseAnimateLoadingView;
import com.ixvivo.starstar.R;

/**
 * Binds against the window decor view unless a root view is given.
 */
public class BaseActivity_ViewBinding implements Unbinder {
  private BaseActivity target;

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target, View source) {
    this.target = target;

    // Optional lookup: a layout without activity_loading leaves loadingView null.
    target.loadingView = Utils.findOptionalViewAsType(source, R.id.activity_loading, "field 'loadingView'", BaseAnimateLoadingView.class);
  }

  @Override
  public void unbind() {
    BaseActivity target = this.target;
    // Unbinding is allowed once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingView = null;
  }
}
