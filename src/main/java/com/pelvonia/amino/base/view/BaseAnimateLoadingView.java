/*
 * Lottie-based loading overlay that plays the personal_loading.json animation on an endless loop
 * while shown and stops it when hidden. Every constructor funnels into the three-argument one,
 * which configures the animation once via init; show and hide then only toggle visibility and
 * playback, and getView hands this view itself to whichever container adds it.
 */
package com.pelvonia.amino.base.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;

public class BaseAnimateLoadingView extends LottieAnimationView implements IBaseView {

  public BaseAnimateLoadingView(Context context) {
    this(context, null);
  }

  public BaseAnimateLoadingView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public BaseAnimateLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    init();
  }

  public void init() {
    setAnimation("personal_loading.json");
    setRepeatCount(ValueAnimator.INFINITE);

    setScaleType(ImageView.ScaleType.CENTER_CROP);
  }

  @Override
  public void show() {
    setVisibility(VISIBLE);
    playAnimation();
  }

  @Override
  public void hide() {
    // Cancelling before going GONE stops the infinite loop, so a hidden view does not keep
    // animating; a later show restarts it through playAnimation.
    cancelAnimation();
    clearAnimation();
    setVisibility(GONE);
  }

  @Override
  public View getView() {
    return this;
  }
}
