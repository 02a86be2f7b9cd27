package com.pelvonia.amino.base;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvonia.amino.base.view.IBaseView;
import com.ixvivo.starstar.R;

public class BaseFragment_ViewBinding implements Unbinder {
  private BaseFragment target;

  /**
   * There is no one-argument constructor; source must be the fragment's root view.
   */
  @UiThread
  public BaseFragment_ViewBinding(BaseFragment target, View source) {
    this.target = target;

    // Optional lookup; loadingView stays null when fragment_loading is absent.
    target.loadingView = Utils.findOptionalViewAsType(source, R.id.fragment_loading, "field 'loadingView'", IBaseView.class);
  }

  @Override
  public void unbind() {
    BaseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingView = null;
  }
}
