/*
 * Binds the tag-selection dialog's layout views to the dialog's fields and routes taps on the
 * close and confirm views to its onClickClose and onClickConfirm methods. The one-argument
 * constructor looks views up under the dialog window's decor view. unbind reverses every binding
 * and may run only once.
 */
package com.pelvonia.amino.star.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvivo.starstar.R;

public class StarSelectTagDialog_ViewBinding implements Unbinder {
  private StarSelectTagDialog target;

  /**
   * Kept only so unbind can detach the close listener; the dialog's own ivClose field is nulled
   * separately.
   */
  private View ivCloseView;

  private View tvConfirmView;

  public StarSelectTagDialog_ViewBinding(StarSelectTagDialog target) {
    // Requires the dialog's window to exist already, since lookups start from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  public StarSelectTagDialog_ViewBinding(StarSelectTagDialog target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent from the layout; the text names the field and method in that
    // error.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onClickClose'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    ivCloseView = view;
    // The debouncing listener drops rapid repeat taps, so onClickClose runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickClose();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onClickConfirm'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    tvConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickConfirm();
      }
    });
    target.tvCurrentTag = Utils.findRequiredViewAsType(source, R.id.tv_current_tag, "field 'tvCurrentTag'", TextView.class);
    target.tvCurrentTagName = Utils.findRequiredViewAsType(source, R.id.tv_current_tag_name, "field 'tvCurrentTagName'", TextView.class);
  }

  @Override
  public void unbind() {
    StarSelectTagDialog target = this.target;
    // Clearing target first makes a second unbind throw here, before any views are touched again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
    target.recyclerView = null;
    target.tvConfirm = null;
    target.tvCurrentTag = null;
    target.tvCurrentTagName = null;

    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
  }
}
