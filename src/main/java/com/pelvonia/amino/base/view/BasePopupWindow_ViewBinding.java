/*
 * ButterKnife binding for BasePopupWindow: it looks up rootLayout, routes clicks on the cancel
 * button to onClickCancel, and unbind reverses both. This two-argument form is the one reached by
 * bind(this, view) in the popup's constructor.
 */
package com.pelvonia.amino.base.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvivo.starstar.R;

public class BasePopupWindow_ViewBinding implements Unbinder {

  private BasePopupWindow target;

  private View view2131299025;

  public BasePopupWindow_ViewBinding(BasePopupWindow target, View source) {
    this.target = target;

    // A plain findViewById, so layouts without window_content_root leave rootLayout null instead
    // of failing.
    target.rootLayout = source.findViewById(R.id.window_content_root);
    View view = Utils.findRequiredView(source, R.id.window_tv_cancel, "method 'onClickCancel'");
    view2131299025 = view;
    // The debouncing listener drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCancel();
      }
    });
  }

  @Override
  public void unbind() {
    BasePopupWindow target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.rootLayout = null;

    // The cancel view is kept in the field so its listener can be cleared here.
    view2131299025.setOnClickListener(null);
    view2131299025 = null;
  }
}
