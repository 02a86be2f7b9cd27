/*
 * Full-screen dialog that plays a Lottie animation once a phone number is bound. When the
 * animation ends, it posts a BindPhoneSuccessEvent carrying the caller's tag over EventBus and
 * closes itself. It holds the activity through a weak reference, so show and dismiss skip their
 * work once the activity is gone. It unbinds its ButterKnife views on the first dismiss that
 * actually closes it.
 */
package com.pelvonia.amino.star.dialog;

import android.animation.Animator;
import android.app.Dialog;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.quavatro.cyvozo.base.ui.dialog.CommonDialog;
import com.pelvonia.amino.star.event.BindPhoneSuccessEvent;
import com.ixvivo.starstar.R;
import com.growingio.android.sdk.autoburry.VdsAgent;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

public class BindPhoneFinishDialog extends CommonDialog {
  @BindView(R.id.lottie_view) LottieAnimationView lottieView;
  @BindView(R.id.window_root_layout) FrameLayout windowRootLayout;
  /**
   * Checked by show and dismiss; once the reference is cleared, both do nothing.
   */
  private final WeakReference<FragmentActivity> activityWeakRef;
  private FragmentActivity context;
  /**
   * Tag supplied by the caller and repeated in the success event, so subscribers can tell which
   * flow finished.
   */
  private String mTag;
  private Unbinder bind;

  public BindPhoneFinishDialog(FragmentActivity context, String tag) {
    super(context);
    activityWeakRef = new WeakReference<>(context);
    this.context = context;
    mTag = tag;
    View inflate = View.inflate(context, R.layout.view_bind_phone_finish, null);
    setContentView(inflate);
    // -1 is MATCH_PARENT for both width and height, so the window fills the screen.
    getWindow().setLayout(-1, -1);
    // This must run after setContentView and before initData, because initData uses the bound
    // lottieView.
    bind = ButterKnife.bind(this, inflate);
    initData();
  }

  private void initData() {
    lottieView.addAnimatorListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animator) {

      }

      @Override
      public void onAnimationEnd(Animator animator) {
        // The event is posted before dismiss(), so it still goes out when dismiss() does nothing
        // because the activity is gone.
        EventBus.getDefault().post(new BindPhoneSuccessEvent(mTag));
        dismiss();
      }

      @Override
      public void onAnimationCancel(Animator animator) {

      }

      @Override
      public void onAnimationRepeat(Animator animator) {

      }
    });
  }

  @Override
  public void show() {
    // Showing a dialog over a finishing activity can fail, so show is skipped in that case.
    if (activityWeakRef.get() != null && !activityWeakRef.get().isFinishing()) {
      super.show();
      // Reports the shown dialog to the GrowingIO analytics agent.
      VdsAgent.showDialog((Dialog) this);
    }
  }

  @Override
  public void dismiss() {
    // The isShowing guard means a repeat dismiss, or one before show, does not unbind again; the
    // unbinder throws on a second call.
    if (activityWeakRef.get() != null && isShowing()) {
      super.dismiss();
      if (bind != null) {
        bind.unbind();
      }
    }
  }

  /**
   * The body is empty, but the binding still attaches a listener, so taps on the root layout are
   * consumed and do nothing.
   */
  @OnClick(R.id.window_root_layout)
  public void onViewClicked() {
  }
}
