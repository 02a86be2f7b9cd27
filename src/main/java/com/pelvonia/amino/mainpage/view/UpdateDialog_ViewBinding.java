/*
 * Binds UpdateDialog's description, title and progress button fields and sends clicks on the
 * button, the close icon and the content area to onViewClicked. The close icon and content area
 * get only a listener and no field. The three clickable views are kept so unbind can detach their
 * listeners after nulling the fields. unbind works once; a second call throws.
 */
package com.pelvonia.amino.mainpage.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvivo.starstar.R;

public class UpdateDialog_ViewBinding implements Unbinder {
  private UpdateDialog target;

  private View btBottomClickView;

  private View ivCloseClickView;

  private View rlContentClickView;

  @UiThread
  public UpdateDialog_ViewBinding(UpdateDialog target) {
    // The one-argument form searches the dialog window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateDialog_ViewBinding(final UpdateDialog target, View source) {
    this.target = target;

    View view;
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tvDes'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_bottom, "field 'pgBottom' and method 'onViewClicked'");
    // castView throws if the view with this id is not a ProgressButton.
    target.pgBottom = Utils.castView(view, R.id.bt_bottom, "field 'pgBottom'", ProgressButton.class);
    btBottomClickView = view;
    // This debouncing is separate from the double-click check inside onViewClicked, and both
    // apply.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    ivCloseClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_content, "method 'onViewClicked'");
    rlContentClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateDialog target = this.target;
    // UpdateDialog.dismiss nulls its Unbinder after calling this, so it does not reach this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDes = null;
    target.tvTitle = null;
    target.pgBottom = null;

    // Clearing the listeners drops their anonymous classes' references to the dialog.
    btBottomClickView.setOnClickListener(null);
    btBottomClickView = null;
    ivCloseClickView.setOnClickListener(null);
    ivCloseClickView = null;
    rlContentClickView.setOnClickListener(null);
    rlContentClickView = null;
  }
}
