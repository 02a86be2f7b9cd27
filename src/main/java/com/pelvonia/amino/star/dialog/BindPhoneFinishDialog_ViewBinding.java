/*
 * ButterKnife binding for BindPhoneFinishDialog. It fills lottieView and windowRootLayout from the
 * given root and sends taps on the root layout to the dialog's no-argument onViewClicked. unbind
 * clears both fields and the listener, and it throws if called twice.
 */
package com.pelvonia.amino.star.dialog;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.ixvivo.starstar.R;

public class BindPhoneFinishDialog_ViewBinding implements Unbinder {
  private BindPhoneFinishDialog target;

  private View windowRootLayoutView;

  public BindPhoneFinishDialog_ViewBinding(BindPhoneFinishDialog target) {
    // Uses the window's decor view as the root, so this works only after the dialog's content view
    // has been set.
    this(target, target.getWindow().getDecorView());
  }

  public BindPhoneFinishDialog_ViewBinding(BindPhoneFinishDialog target, View source) {
    this.target = target;

    View view;
    target.lottieView = Utils.findRequiredViewAsType(source, R.id.lottie_view, "field 'lottieView'", LottieAnimationView.class);
    view = Utils.findRequiredView(source, R.id.window_root_layout, "field 'windowRootLayout' and method 'onViewClicked'");
    target.windowRootLayout = Utils.castView(view, R.id.window_root_layout, "field 'windowRootLayout'", FrameLayout.class);
    windowRootLayoutView = view;
    // Debounced, so a burst of taps before the next main-loop pass triggers a single call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    BindPhoneFinishDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lottieView = null;
    target.windowRootLayout = null;

    // Detaching the listener drops its reference to the dialog after the fields are nulled.
    windowRootLayoutView.setOnClickListener(null);
    windowRootLayoutView = null;
  }
}
