/*
 * Binds EmptyActivity's webView and activityLoading fields to their views by id on top of the base
 * activity binding, and sets both back to null on unbind.
 */
package com.pelvonia.amino.mainpage;

import android.view.View;
import android.webkit.WebView;

import butterknife.internal.Utils;

import com.pelvonia.amino.base.arch.BaseViewModelActivity_ViewBinding;
import com.pelvonia.amino.base.view.BaseLoadingView;
import com.ixvivo.starstar.R;

public class EmptyActivity_ViewBinding extends BaseViewModelActivity_ViewBinding {
  private EmptyActivity target;

  public EmptyActivity_ViewBinding(EmptyActivity target) {
    // Uses the window's decor view as the search root, so both ids must exist in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  public EmptyActivity_ViewBinding(EmptyActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, so a layout
    // change fails here at bind time.
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    target.activityLoading = Utils.findRequiredViewAsType(source, R.id.activity_loading, "field 'activityLoading'", BaseLoadingView.class);
  }

  @Override
  public void unbind() {
    EmptyActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.activityLoading = null;

    super.unbind();
  }
}
