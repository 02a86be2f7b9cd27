/*
 * Base for full-screen popups whose panel slides in on show and slides out before the window
 * actually closes. Subclasses supply the layout through getLayoutId; the constructor inflates it,
 * binds rootLayout and the cancel button, and wires the animations and an outside-touch check.
 * showAsDropDown starts the in animation, while dismiss, the cancel click and touches outside
 * rootLayout start the out animation, whose end listener performs the real dismissal. The
 * isDismiss flag is shared by these paths so repeated dismiss requests are ignored while the out
 * animation runs.
 */
package com.pelvonia.amino.base.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvivo.starstar.R;
import com.growingio.android.sdk.autoburry.VdsAgent;

public abstract class BasePopupWindow extends PopupWindow {

  @BindView(R.id.window_content_root)
  protected View rootLayout;

  private Animation animationIn;
  private Animation animationOut;
  private boolean isDismiss = false;

  public BasePopupWindow(final Context context) {
    super(context);

    // getLayoutId runs inside this superclass constructor, before subclass field initializers, so
    // it must return a constant instead of reading subclass state.
    View view = View.inflate(context, getLayoutId(), null);
    ButterKnife.bind(this, view);

    // MATCH_PARENT in both directions makes the window cover the screen, so touches around the
    // panel land on the content view's listener below.
    setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    setBackgroundDrawable(new ColorDrawable());
    setFocusable(true);
    setOutsideTouchable(true);
    update();
    setBackgroundDrawable(new ColorDrawable());
    setContentView(view);

    animationIn = AnimationUtils.loadAnimation(context, R.anim.up_in);
    animationOut = AnimationUtils.loadAnimation(context, R.anim.down_out);

    animationOut.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {

      }

      @Override
      public void onAnimationEnd(Animation animation) {
        isDismiss = false;
        BasePopupWindow.super.dismiss();
      }

      @Override
      public void onAnimationRepeat(Animation animation) {

      }
    });

    if (rootLayout != null) {
      view.setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
          // Raw coordinates are screen-based, matching the screen bounds isInside computes;
          // touches inside return false so the panel's children still receive them.
          if (!isInside(rootLayout, event.getRawX(), event.getRawY())) {
            dismiss();
            return true;
          }
          return false;
        }
      });
    }
  }

  protected abstract int getLayoutId();

  @Override
  public void showAsDropDown(View anchor) {
    if (anchor == null) {
      return;
    }

    try {
      // From API 24 the window is placed at the anchor's on-screen bottom-left: an anchor at (40,
      // 300) with height 50 shows the popup at (40, 350). Earlier versions pin it to the screen
      // bottom instead.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1] + anchor.getHeight();
        showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
        VdsAgent.showAtLocation(this, anchor, Gravity.NO_GRAVITY, x, y);
      } else {
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        VdsAgent.showAtLocation(this, anchor, Gravity.BOTTOM, 0, 0);
      }
      
      // Clearing the flag lets the next dismiss animate again.
      isDismiss = false;
      if (rootLayout != null) {
        rootLayout.startAnimation(animationIn);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @OnClick(R.id.window_tv_cancel)
  public void onClickCancel() {
    dismiss();
  }

  @Override
  public void dismiss() {
    // The window stays open until animationOut ends; repeated calls meanwhile return here.
    if (isDismiss) {
      return;
    }

    isDismiss = true;
    if (rootLayout != null) {
      rootLayout.startAnimation(animationOut);
    }
  }

  /**
   * Compares a screen point with the view's on-screen rectangle; a view at (0, 100) sized 200 by
   * 50 contains (199, 149) but not (200, 149), since right and bottom edges are exclusive.
   */
  private boolean isInside(View view, float x, float y) {
    if (view == null) {
      return false;
    }

    int[] location = new int[2];
    view.getLocationOnScreen(location);

    int left = location[0];
    int top = location[1];
    int right = left + view.getWidth();
    int bottom = top + view.getHeight();
    Rect rect = new Rect(left, top, right, bottom);

    return rect.contains((int) x, (int) y);
  }

  public interface OnItemClickListener {

    void onItemClick(int position);
  }
}
