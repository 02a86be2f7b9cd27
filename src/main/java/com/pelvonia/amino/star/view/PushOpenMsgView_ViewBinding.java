/*
 * Connects PushOpenMsgView's two icons to its click methods, iv_open_msg to onClickPushSet and
 * iv_list_open_push_tips_bell to onClickGoneMsgView, each through a debouncing listener. Both
 * views are stored in fields so that unbind can remove their listeners. No view fields are
 * assigned on the target, so unbind has none of them to clear.
 */
package com.pelvonia.amino.star.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvivo.starstar.R;

public class PushOpenMsgView_ViewBinding implements Unbinder {
  private PushOpenMsgView target;

  private View ivOpenMsgView;

  private View ivListOpenPushTipsBellView;

  @UiThread
  public PushOpenMsgView_ViewBinding(PushOpenMsgView target) {
    this(target, target);
  }

  @UiThread
  public PushOpenMsgView_ViewBinding(final PushOpenMsgView target, View source) {
    this.target = target;

    View view;
    // One local variable is reused for both views; each view is stored in its own field before the
    // variable is reassigned.
    view = Utils.findRequiredView(source, R.id.iv_open_msg, "method 'onClickPushSet'");
    ivOpenMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPushSet();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_list_open_push_tips_bell, "method 'onClickGoneMsgView'");
    ivListOpenPushTipsBellView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGoneMsgView();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws because target is cleared right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners drops the anonymous classes' references to the target.
    ivOpenMsgView.setOnClickListener(null);
    ivOpenMsgView = null;
    ivListOpenPushTipsBellView.setOnClickListener(null);
    ivListOpenPushTipsBellView = null;
  }
}
