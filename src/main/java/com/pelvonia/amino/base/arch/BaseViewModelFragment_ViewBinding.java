/*
 * Binds the fragment's loading view from the inflated layout when constructed, and clears that
 * reference again on unbind, so each binding is used once.
 */
package com.pelvonia.amino.base.arch;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvivo.starstar.R;

public class BaseViewModelFragment_ViewBinding implements Unbinder {
  private BaseViewModelFragment target;

  @UiThread
  public BaseViewModelFragment_ViewBinding(BaseViewModelFragment target, View source) {
    this.target = target;

    // Optional lookup; loadingView stays null when fragment_loading is absent.
    target.loadingView = Utils.findOptionalViewAsType(source, R.id.fragment_loading, "field 'loadingView'", View.class);
  }

  @Override
  public void unbind() {
    BaseViewModelFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingView = null;
  }
}
