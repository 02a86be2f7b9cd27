/*
 * Fills BaseViewModelActivity's toolbar and loadingView when ButterKnife binds it, searching the
 * window's decor view when no source view is given. unbind clears both fields and can run only
 * once.
 */
package com.pelvonia.amino.base.arch;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvonia.amino.base.view.IBaseView;
import com.ixvivo.starstar.R;

public class BaseViewModelActivity_ViewBinding implements Unbinder {

  private BaseViewModelActivity target;

  public BaseViewModelActivity_ViewBinding(BaseViewModelActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BaseViewModelActivity_ViewBinding(BaseViewModelActivity target, View source) {
    this.target = target;

    // findOptionalViewAsType returns null for a missing view, so layouts without these ids still
    // bind.
    target.loadingView = Utils.findOptionalViewAsType(source, R.id.activity_loading,
        "field 'loadingView'", IBaseView.class);
    target.toolbar = Utils
        .findOptionalViewAsType(source, com.luck.picture.lib.R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    BaseViewModelActivity target = this.target;
    // Because target is cleared first, a second unbind throws instead of repeating silently.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.loadingView = null;
    target.toolbar = null;
  }
}
