/*
 * Scales a header view in step with a downward drag inside a pull-to-refresh layout, then animates
 * it back when the finger lifts. The drag start is recorded in onInterceptTouchEvent and
 * onTouchEvent. Each move turns the drag distance into extra width for zoom. replyView then feeds
 * a shrinking value back into zoom until the view returns to its first measured size. Nothing
 * scales until setZoomView has been called and the view has a measured size, and nothing scales
 * while a refresh is running.
 */
package com.pelvonia.amino.base.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 用来实现下拉放大
 */
public class ZoomSwipeRefreshLayout extends SwipeRefreshLayout {

    // 放大系统，>0
    private float mScaleRatio = 0.4f;
    // 放大倍数
    private float mScaleTimes = 2.0f;
    // 还原速度
    private float mReplyRatio = 0.5f;
    // 要放大的View
    private View zoomView;
    // 放大View的初始宽度
    private int zoomViewWidth = 0;
    // 放大View的初识高度
    private int zoomViewHeight = 0;
    // 是否正在放大
    private boolean mIsScaling = false;
    // 手指按下默认值
    private float downY = 0f;

    public ZoomSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public ZoomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setZoomView(View zoomView) {
        this.zoomView = zoomView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The down position is recorded here too because a child may handle the down event, and
        // then onTouchEvent only sees the later moves.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The base size is read on the first touch after the view has been measured and is kept
        // from then on, so zooming never changes the reference size.
        if (zoomView != null && (zoomViewWidth <= 0 || zoomViewHeight <= 0)) {
            zoomViewWidth = zoomView.getMeasuredWidth();
            zoomViewHeight = zoomView.getMeasuredHeight();
        }
        if (zoomView != null && zoomViewWidth > 0 && zoomViewHeight > 0 && !isRefreshing()) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downY = ev.getY();
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mIsScaling = false;
                    replyView();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float moveY = ev.getY();
                    float touchM = moveY - downY;
                    // A drag of 200 px at ratio 0.4 gives f = 80; upward drags give a negative f
                    // and are ignored.
                    int f = (int) (touchM * mScaleRatio);
                    if (f >= 0) {
                        mIsScaling = true;
                        zoom(f);
                    }
                    break;
            }
            // Both branches still pass the event to SwipeRefreshLayout, so the refresh gesture
            // runs alongside the zoom.
            return super.onTouchEvent(ev);
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 放大
     */
    private void zoom(float f) {
        // v is the width ratio. With a base width of 400, growth stops once f would exceed 400,
        // because the ratio then passes mScaleTimes of 2.
        double v = (zoomViewWidth + f) / (zoomViewWidth * 1.0);
        if ((float) v > mScaleTimes) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = zoomView.getLayoutParams();
        layoutParams.width = (int) (zoomViewWidth + f);
        // Height keeps the aspect ratio: a 400x300 view with f = 80 becomes 480x360.
        layoutParams.height = (int) (zoomViewHeight * ((zoomViewWidth + f) / zoomViewWidth));
        ((MarginLayoutParams) (layoutParams)).setMargins(-(layoutParams.width - zoomViewWidth) / 2, 0, 0, 0);
        zoomView.setLayoutParams(layoutParams);
    }

    /**
     * 还原
     */
    private void replyView() {
        // r is how much wider the view is than its base, and the duration is half of that in
        // milliseconds, so 200 px extra animates back over 100 ms.
        float r = zoomView.getMeasuredWidth() - zoomViewWidth;
        float w = r * mReplyRatio;
        ValueAnimator valueAnimator = ObjectAnimator.ofFloat(r, 0f).setDuration((long) w);
        valueAnimator.addUpdateListener(animation -> zoom((float) animation.getAnimatedValue()));
        valueAnimator.start();
    }
}
