/*
 * ButterKnife binding for ShareWindow, built on top of the base popup binding. The parent binds
 * its own fields first, then this class looks up the app container, toolbar container, cancel and
 * title views in the same source. Unbinding runs in reverse: this class nulls its own fields first
 * and then calls the parent's unbind.
 */
package com.pelvonia.amino.star.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.pelvonia.amino.base.view.BasePopupWindow_ViewBinding;
import com.ixvivo.starstar.R;

public class ShareWindow_ViewBinding extends BasePopupWindow_ViewBinding {
  private ShareWindow target;

  public ShareWindow_ViewBinding(ShareWindow target, View source) {
    // Has to run first, so the base popup's fields are bound before this class's fields.
    super(target, source);

    this.target = target;

    target.shareAppContainer = Utils.findRequiredViewAsType(source, R.id.layout_share_app_container, "field 'shareAppContainer'", LinearLayout.class);
    target.toolbarContainer = Utils.findRequiredViewAsType(source, R.id.layout_share_toolbar_container, "field 'toolbarContainer'", LinearLayout.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.window_tv_cancel, "field 'tvCancel'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.window_share_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    ShareWindow target = this.target;
    // Guards against a second unbind; this check comes before super.unbind, so the parent is never
    // unbound twice through this class.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shareAppContainer = null;
    target.toolbarContainer = null;
    target.tvCancel = null;
    target.tvTitle = null;

    super.unbind();
  }
}
