/*
 * Supplies a pull-to-refresh header for the SmartRefresh layout, built from view_refresh_head,
 * with a Lottie animation that plays from the moment the user releases to refresh until the
 * refresh finishes. Only onStateChanged does anything; the other RefreshHeader callbacks are
 * empty, and onFinish asks for no delay.
 */
package com.pelvonia.amino.star.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.pelvonia.amino.base.utils.log.Logger;
import com.ixvivo.starstar.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class StarHeaderView extends RelativeLayout implements RefreshHeader {

  private static final String TAG = "StarHeaderView";

  private LottieAnimationView lottie_view;
  private RelativeLayout.LayoutParams relatParams;
  private RelativeLayout rl_content;
  private ViewGroup.LayoutParams layoutParams;

  public StarHeaderView(Context context) {
    super(context);
    initView(context);
  }

  /**
   * All three constructors run this, so lottie_view and rl_content are looked up once the layout
   * has been inflated into this view.
   */
  private void initView(Context context) {
    LayoutInflater.from(context).inflate(R.layout.view_refresh_head, this);
    lottie_view = (LottieAnimationView) findViewById(R.id.lottie_view);
    rl_content = (RelativeLayout) findViewById(R.id.rl_content);
  }

  public StarHeaderView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  public StarHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  @Override
  public SpinnerStyle getSpinnerStyle() {
    // This header reports the Scale spinner style to the refresh layout.
    return SpinnerStyle.Scale;
  }

  @Override
  public void setPrimaryColors(int... colors) {

  }

  @Override
  public void onInitialized(RefreshKernel kernel, int height, int extendHeight) {

  }

  @Override
  public void onMoving(boolean isDragging, float percent, int offset, int height, int extendHeight) {

  }

  @Override
  public void onReleased(RefreshLayout refreshLayout, int height, int extendHeight) {

  }

  @Override
  public void onStartAnimator(RefreshLayout refreshLayout, int height, int extendHeight) {

  }

  @Override
  public int onFinish(RefreshLayout refreshLayout, boolean success) {

    // Returning 0 lets the refresh layout close the header without extra delay after onFinish.
    return 0;
  }

  @Override
  public boolean isSupportHorizontalDrag() {
    return false;
  }

  @Override
  public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

  }

  @Override
  public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
    // Every state change is logged before the switch, including the ones the switch ignores.
    Logger.d(TAG + "---onStateChanged---" + newState);
    // Unlike StarCommonHeaderView, playback starts only at RefreshReleased, so dragging alone does
    // not start it; other states, such as Refreshing, leave the animation running.
    switch (newState) {
      case RefreshReleased:
        lottie_view.playAnimation();
        break;
      case RefreshFinish:
        lottie_view.cancelAnimation();
        break;
    }

  }

  @Override
  public View getView() {
    // The header itself is the view that the refresh layout places at the top.
    return this;
  }
}
