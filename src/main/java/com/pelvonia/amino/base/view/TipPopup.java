/*
 * Short-lived tooltip popup that positions a text bubble relative to a reference view and
 * dismisses itself after a delay. Instances come from the newInstance factories, which fix layout,
 * background and outside-touch behaviour; each show variant sets the text, measures the content
 * through the overridden getWidth and getHeight, places the window with showAtLocation and then
 * schedules dismissal through dismissInTime. One static Handler carries the pending dismiss tasks
 * of all instances, while each instance tracks only its own latest task.
 */
package com.pelvonia.amino.base.view;

import android.app.Activity;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixvivo.starstar.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.pelvonia.amino.base.utils.DisplayUtil;

public class TipPopup extends PopupWindow {

  /**
   * Background resources offered to callers for the drawableId argument.
   */
  public static final int drawableId = R.drawable.inke_popup_bg;
  public static final int drawableDownId = R.drawable.inke_popup_down_bg;
  public static final int drawableInkeColorId = R.drawable.inke_popup_down_bg_inke_color;
  public static final String TAG = "TipPopup";
  /**
   * Handler() binds to the looper of the thread that first loads this class, and every instance
   * posts its dismiss task there.
   */
  private static Handler mHandler = new Handler();
  private int mDuration = 3000;
  private Activity mContext;
  private TextView txt_content;
  private View contentView;
  private Runnable mDismissRunnable;

  private TipPopup(Activity context, int duration, int layoutId, boolean outSide, int drawableId,
      int maxWidth) {
    super(context);
    mContext = context;
    mDuration = duration;
    contentView = this.mContext.getLayoutInflater().inflate(layoutId, null);

    contentView.setBackgroundResource(drawableId);

    setContentView(contentView);
    txt_content = contentView.findViewById(R.id.txt_content);

    // A positive maxWidth caps the text width and wraps it to at most 4 lines; 0 leaves the text
    // unconstrained.
    if (maxWidth > 0) {
      txt_content.setMaxWidth(maxWidth);
      txt_content.setMaxLines(4);
    }

    setAnimationStyle(R.style.popup_tip_animation);
    setClippingEnabled(true);
    // Not focusable, so showing the tip leaves input focus with the underlying window.
    setFocusable(false);
    setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
    setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    setOutsideTouchable(outSide);
    setBackgroundDrawable(this.mContext.getResources().getDrawable(R.color.inke_color_29));
  }

  public static TipPopup newInstance(Activity context, int layoutId, boolean outSide,
      int drawableId) {
    // Uses the default 3000 ms duration and no width cap.
    return newInstance(context, 3000, layoutId, outSide, drawableId);
  }

  public static TipPopup newInstance(Activity context, int layoutId, boolean outSide,
      int drawableId, int maxWidth) {
    return new TipPopup(context, 3000, layoutId, outSide, drawableId, maxWidth);
  }

  public static TipPopup newInstance(Activity context, int duration, int layoutId, boolean outSide,
      int drawableId) {
    return new TipPopup(context, duration, layoutId, outSide, drawableId, 0);
  }

  @Override
  public void showAtLocation(View parent, int gravity, int x, int y) {
    super.showAtLocation(parent, gravity, x, y);
    VdsAgent.showAtLocation(this, parent, gravity, x, y);
  }

  public void show(View refView, String content, int duration) {
    if (refView == null) {
      return;
    }

    // Text is set before measuring so the computed size matches the new content.
    setContent(content);
    int[] location = new int[2];
    refView.getLocationOnScreen(location);
    // Centres the tip horizontally and puts it 5 px above refView: with refView at (100, 500),
    // width 80, and a tip of 60 by 40, it lands at (110, 455).
    showAtLocation(refView, Gravity.NO_GRAVITY, location[0] + refView.getWidth() / 2 - getWidth() / 2,
        (location[1] - getHeight() - 5));
    dismissInTime(duration);
  }

  public void showUp(View refView, String content, int duration, int marginDip) {
    if (refView == null) {
      return;
    }

    setContent(content);
    int[] location = new int[2];
    refView.getLocationOnScreen(location);
    int margin = DisplayUtil.dip2px(refView.getContext(), marginDip);
    // Rises two tip heights plus 5 dp above refView's top, then moves down by marginDip; at
    // density 2 with top 500, height 40 and margin 0, y is 500 - 80 - 10 = 410.
    showAtLocation(refView, Gravity.NO_GRAVITY, location[0] + refView.getWidth() / 2 - getWidth() / 2,
        (location[1] - getHeight() * 2 - DisplayUtil.dip2px(refView.getContext(), 5) + margin));
    dismissInTime(duration);
  }

  public void showDown(View refView, String content, int duration) {
    setContent(content);
    int[] location = new int[2];
    refView.getLocationOnScreen(location);
    // y places the tip 5 px below refView's bottom edge on screen.
    showAtLocation(refView, Gravity.NO_GRAVITY, location[0] + refView.getWidth() / 2 - getWidth() / 2,
        (location[1] + refView.getHeight() + 5));
    dismissInTime(duration);
  }

  public void showDown(View refView, String content, int duration, int offsetY) {
    setContent(content);
    int[] location = new int[2];
    refView.getLocationOnScreen(location);
    // Same as the five-pixel variant, but the gap below refView is offsetY pixels.
    showAtLocation(refView, Gravity.NO_GRAVITY, location[0] + refView.getWidth() / 2 - getWidth() / 2,
        (location[1] + refView.getHeight() + offsetY));
    dismissInTime(duration);
  }

  public void show(View refView, String content) {
    show(refView, content, mDuration);
  }

  public void showDown(View refView, String content) {
    showDown(refView, content, mDuration);
  }

  public void showDownX(View refView, String content, int offsetX, int offsetY) {
    setContent(content);
    // offsetX is used as an absolute x, and y is refView's height plus offsetY, not its screen
    // position.
    showAtLocation(refView, Gravity.NO_GRAVITY, offsetX,
        (refView.getHeight() + offsetY));
    dismissInTime(mDuration);
  }

  @Override
  public int getWidth() {
    // Measuring with UNSPECIFIED returns the content's natural size; the superclass would report
    // the WRAP_CONTENT setting instead, which cannot be used for positioning.
    contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
    return contentView.getMeasuredWidth();
  }

  @Override
  public int getHeight() {
    contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
    return contentView.getMeasuredHeight();
  }

  /**
   * Affects only the show variants that take no explicit duration.
   */
  public void setDuration(int duration) {
    mDuration = duration;
  }

  public void setContent(String content) {
    txt_content.setText(content);
  }

  /**
   * Every show replaces the previous pending dismiss, so only the latest show's duration applies.
   */
  private void dismissInTime(int duration) {
    if (mDismissRunnable != null) {
      mHandler.removeCallbacks(mDismissRunnable);
    }
    mDismissRunnable = new Runnable() {
      @Override
      public void run() {
        // The static helper closes only a showing window and swallows exceptions; dismiss on this
        // instance then runs regardless.
        dismissPopupWindow(TipPopup.this);
        dismiss();
      }
    };
    mHandler.postDelayed(mDismissRunnable, duration);
  }

  private static void dismissPopupWindow(final PopupWindow popupWindow) {
    try {
      if (popupWindow != null && popupWindow.isShowing()) {
        popupWindow.dismiss();
      }
    } catch (final Exception e) {
      e.printStackTrace();
    }
  }
}
