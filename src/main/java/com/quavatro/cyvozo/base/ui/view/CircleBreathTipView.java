/*
 * Draws a breathing indicator: a fixed filled circle with a second circle behind it that grows
 * outward and fades on each animation cycle. The animator's update listener derives the ring's
 * radius and alpha from the animated fraction and invalidates, and onDraw reads those fields. Both
 * circles are centered in the top-left square whose side is the smaller of the view's width and
 * height. startAnim and stopAnim drive the loop, and setCenterPercent moves both the center size
 * and the ring's starting size.
 */
package com.quavatro.cyvozo.base.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

public class CircleBreathTipView extends View {

    private int mEdgeWidth = 0;
    private Paint mCenterPaint;
    private Paint mRingPaint;
    /**
     * Radii are stored as fractions of half the square's side, so 1 reaches the square's edge.
     */
    private float mCenterPercent = 0f;
    private float mRingCurPercent = 0f;
    private float mRingStartPercent = 0f;
    private float mRingEndPercent = 0f;
    private ValueAnimator valueAnimator;

    public CircleBreathTipView(Context context) {
        this(context, null);
    }

    public CircleBreathTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mRingCurPercent = 0.5f;
        mRingStartPercent = 0.5f;
        mCenterPercent = 0.5f;
        mRingEndPercent = 1f;

        mCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        mCenterPaint.setColor(Color.WHITE);
        mRingPaint.setColor(Color.WHITE);

        // Only the animated fraction is read in the listener, so the int value given here is never
        // used.
        valueAnimator = ValueAnimator.ofInt(0);

        valueAnimator.setDuration(1200);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.setRepeatCount(Animation.INFINITE);
        valueAnimator.setRepeatMode(ValueAnimator.RESTART);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                mRingCurPercent = evaluate(fraction, mRingStartPercent, mRingEndPercent);
                // The ring fades from 255 to 0 as it grows. With the defaults, a fraction of 0.5
                // gives a ring percent of 0.5 + 0.5 × (1 − 0.5) = 0.75 and an alpha of (int) 127.5
                // = 127.
                mRingPaint.setAlpha((int) ((1 - fraction) * 255));
                invalidate();
            }
        });
    }

    /**
     * Does not invalidate, so the new colors appear on the next redraw; the ring's alpha is
     * overwritten on the next animation update.
     */
    public void setColor(int centerColor, int ringColor) {
        mCenterPaint.setColor(centerColor);
        mRingPaint.setColor(ringColor);
    }

    /**
     * 设置速度(时长ms)
     *
     * @param time 速度时长ms
     */
    public void setSpeed(long time) {
        valueAnimator.setDuration(time);
    }

    /**
     * 设置中心的百分比
     *
     * @param percent 百分值 0到1
     */
    public void setCenterPercent(float percent) {
        if (percent > 1 || percent < 0) {
            throw new IllegalArgumentException("CircleTipView.setCenterPercent() argument range from 0.0f to 1.0f");
        }
        // Also resets the ring to the new start size, so the next cycle grows from the edge of the
        // center circle.
        mRingCurPercent = percent;
        mRingStartPercent = percent;
        mCenterPercent = percent;
        invalidate();
    }


    /**
     * 计算值
     */
    public Float evaluate(float fraction, Number startValue, Number endValue) {
        float startFloat = startValue.floatValue();
        return startFloat + fraction * (endValue.floatValue() - startFloat);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mEdgeWidth = Math.min(getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int center = mEdgeWidth / 2;
        canvas.drawCircle(center, center, mRingCurPercent * center, mRingPaint);
        canvas.drawCircle(center, center, mCenterPercent * center, mCenterPaint);
    }

    public void startAnim() {
        if (valueAnimator.isRunning()) {
            stopAnim();
        }
        valueAnimator.start();
    }

    public void stopAnim() {
        valueAnimator.end();
    }
}
