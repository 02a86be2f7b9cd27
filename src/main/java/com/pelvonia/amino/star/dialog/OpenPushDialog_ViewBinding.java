/*
 * Binds OpenPushDialog's lottie field and routes clicks from the background layout, the close icon
 * and the open-now button to onViewClicked through debounced listeners. View lookups search from
 * the given root view. unbind() clears the field and all three listeners, and it can run only
 * once.
 */
package com.pelvonia.amino.star.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.ixvivo.starstar.R;

public class OpenPushDialog_ViewBinding implements Unbinder {
  private OpenPushDialog target;

  private View view2131297346;

  private View view2131297185;

  private View view2131298587;

  /**
   * The one-argument form searches from the window decor view, which finds views only after the
   * dialog's content is set.
   */
  public OpenPushDialog_ViewBinding(final OpenPushDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public OpenPushDialog_ViewBinding(final OpenPushDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not a LottieAnimationView,
    // so a mismatched layout fails when binding.
    target.lottie = Utils.findRequiredViewAsType(source, R.id.lottie, "field 'lottie'", LottieAnimationView.class);
    view = Utils.findRequiredView(source, R.id.layout_open_push, "method 'onViewClicked'");
    view2131297346 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before it forwards to
    // onViewClicked, and the same pattern repeats for the other two views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_open_push_close, "method 'onViewClicked'");
    view2131297185 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_open_push_now, "method 'onViewClicked'");
    view2131298587 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local so the field can be set to null before the dialog's lottie
    // field is cleared.
    OpenPushDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lottie = null;

    view2131297346.setOnClickListener(null);
    view2131297346 = null;
    view2131297185.setOnClickListener(null);
    view2131297185 = null;
    view2131298587.setOnClickListener(null);
    view2131298587 = null;
  }
}
