/*
 * ButterKnife binding for BaseEmptyView: the constructor fills ivImage and tvTitle from the source
 * view, and unbind nulls them again. ButterKnife.bind(this) uses the one-argument form, where the
 * view is its own source.
 */
package com.pelvonia.amino.base.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvivo.starstar.R;

public class BaseEmptyView_ViewBinding implements Unbinder {

  private BaseEmptyView target;

  public BaseEmptyView_ViewBinding(BaseEmptyView target) {
    this(target, target);
  }

  public BaseEmptyView_ViewBinding(BaseEmptyView target, View source) {
    this.target = target;

    // Both lookups are required, so construction fails if the inflated layout lacks either id.
    target.ivImage = Utils
        .findRequiredViewAsType(source, R.id.iv_base_empty, "field 'ivImage'", ImageView.class);
    target.tvTitle = Utils
        .findRequiredViewAsType(source, R.id.tv_base_empty, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    BaseEmptyView target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.ivImage = null;
    target.tvTitle = null;
  }
}
