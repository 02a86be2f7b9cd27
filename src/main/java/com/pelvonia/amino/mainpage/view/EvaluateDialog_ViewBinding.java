/*
 * Connects EvaluateDialog's four view fields to views found by id and sends clicks on the button,
 * the close icon and the content container to onViewClicked. The three clickable views are kept so
 * unbind can remove their listeners after nulling the dialog's fields. The description text gets a
 * field only. unbind works once; a second call throws.
 */
package com.pelvonia.amino.mainpage.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvivo.starstar.R;

public class EvaluateDialog_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private EvaluateDialog target;

  private View btBottomClickView;

  private View ivCloseClickView;

  private View rlContentClickView;

  @UiThread
  public EvaluateDialog_ViewBinding(EvaluateDialog target) {
    // The one-argument form searches the dialog window's decor view, so the ids must be in the
    // dialog's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EvaluateDialog_ViewBinding(final EvaluateDialog target, View source) {
    this.target = target;

    View view;
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tvDes'", TextView.class);
    // findRequiredView throws if the id is absent, and the message names both the field and the
    // handler.
    view = Utils.findRequiredView(source, R.id.bt_bottom, "field 'btBottom' and method 'onViewClicked'");
    target.btBottom = Utils.castView(view, R.id.bt_bottom, "field 'btBottom'", Button.class);
    btBottomClickView = view;
    // The debouncing listener drops rapid repeat clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    ivCloseClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_content, "field 'rlContent' and method 'onViewClicked'");
    target.rlContent = Utils.castView(view, R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
    rlContentClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Subclasses that override this must call it, or the fields and listeners stay attached.
   */
  @Override
  @CallSuper
  public void unbind() {
    EvaluateDialog target = this.target;
    // EvaluateDialog nulls its Unbinder after calling this, which keeps it from reaching this
    // throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDes = null;
    target.btBottom = null;
    target.ivClose = null;
    target.rlContent = null;

    // Clearing each listener drops its anonymous class's reference to the dialog.
    btBottomClickView.setOnClickListener(null);
    btBottomClickView = null;
    ivCloseClickView.setOnClickListener(null);
    ivCloseClickView = null;
    rlContentClickView.setOnClickListener(null);
    rlContentClickView = null;
  }
}
