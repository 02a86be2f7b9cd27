/*
 * Wraps an activity's content view and lets a ViewDragHelper drag it horizontally from the tracked
 * edge. attachToActivity moves the decor view's first child into this layout and puts the layout
 * in its place. Touches reach the helper through onInterceptTouchEvent and onTouchEvent.
 * DragCallback clamps the position, reports progress to the SwipeListener, and on release settles
 * the content either back to 0 or fully off screen. computeScroll drives that settle and finishes
 * the activity once a finishing settle has stopped.
 */
package com.quavatro.cyvozo.h5container.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

/**
 * Holds a screen's content; a drag from the tracked edge moves the content, and a drag past a
 * third of the width (or a fling) finishes the screen.
 */
public class SwipeBackLayout extends FrameLayout {
    public static final int EDGE_LEFT = ViewDragHelper.EDGE_LEFT;
    public static final int EDGE_RIGHT = ViewDragHelper.EDGE_RIGHT;
    /**
     * Fraction of the width: a release past it finishes the screen, and crossing it fires
     * onScrollOverThreshold. For example, on a 1080 px wide layout the line is at 324 px.
     */
    private static final float SCROLL_THRESHOLD = 0.3f;

    private final ViewDragHelper mDragHelper;
    private Activity mActivity;
    private View mContentView;
    private boolean mEnable = true;
    private int mEdgeFlag = EDGE_LEFT;
    /**
     * Zero or less means a drag may start anywhere (see inEdge).
     */
    private int mEdgeSize;
    private boolean mFinishing;
    private SwipeListener mSwipeListener;
    private float mScrollPercent;
    /**
     * Keeps onScrollOverThreshold from firing again until the fraction falls back below the
     * threshold.
     */
    private boolean mOverThreshold;

    /**
     * Told of the drag: the content's moved fraction, drag state changes, the edge touched, and
     * the first pass over the finishing threshold.
     */
    public interface SwipeListener {
        void onViewPositionChanged(float fraction);

        void onScrollStateChange(int state, float scrollPercent);

        void onEdgeTouch(int edgeFlag);

        void onScrollOverThreshold();
    }

    public SwipeBackLayout(Context context) {
        super(context);
        mDragHelper = ViewDragHelper.create(this, new DragCallback());
        mDragHelper.setEdgeTrackingEnabled(mEdgeFlag);
    }

    public void setEnableGesture(boolean enable) {
        mEnable = enable;
    }

    public void setSwipeListener(SwipeListener listener) {
        mSwipeListener = listener;
    }

    public void setEdgeTrackingEnabled(int edgeFlags) {
        mEdgeFlag = edgeFlags;
        mDragHelper.setEdgeTrackingEnabled(edgeFlags);
    }

    /**
     * Only drags that start within this many pixels of the tracked edge move the screen.
     */
    public void setEdgeSize(int size) {
        mEdgeSize = size;
    }

    public void attachToActivity(Activity activity) {
        mActivity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        ViewGroup decorChild = (ViewGroup) decor.getChildAt(0);
        // The child must be removed from the decor first, because a view can have only one parent.
        decor.removeView(decorChild);
        addView(decorChild);
        mContentView = decorChild;
        decor.addView(this);
    }

    public void scrollToFinishActivity() {
        if (mContentView == null) {
            return;
        }
        // Slides fully off the tracked side: to -width for the right edge, and to +width
        // otherwise.
        int left = mEdgeFlag == EDGE_RIGHT ? -getWidth() : getWidth();
        mFinishing = true;
        // The finish itself happens in computeScroll once this slide has stopped.
        mDragHelper.smoothSlideViewTo(mContentView, left, 0);
        invalidate();
    }

    private boolean inEdge(MotionEvent event) {
        if (mEdgeSize <= 0) {
            return true;
        }
        float x = event.getX();
        // For example, with mEdgeSize 50 on a 1080 px layout, a right-edge down must start at x >=
        // 1030 and a left-edge down at x <= 50.
        return mEdgeFlag == EDGE_RIGHT ? x >= getWidth() - mEdgeSize : x <= mEdgeSize;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Only the down event is tested against the edge.
        if (!mEnable || (event.getActionMasked() == MotionEvent.ACTION_DOWN && !inEdge(event))) {
            return false;
        }
        try {
            return mDragHelper.shouldInterceptTouchEvent(event);
        } catch (ArrayIndexOutOfBoundsException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnable) {
            return false;
        }
        mDragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        // continueSettling returns true while a settle is still moving, so redraws are requested
        // until it stops; only then does a finishing settle become finish, with no exit animation.
        if (mDragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        } else if (mFinishing && mActivity != null && !mActivity.isFinishing()) {
            mActivity.finish();
            mActivity.overridePendingTransition(0, 0);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return mEnable && child == mContentView;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            if (mEdgeFlag == EDGE_RIGHT) {
                // For the right edge, left stays within [-width, 0]; for the left edge, within [0,
                // width]. The content can only move toward the closing side.
                return Math.min(0, Math.max(left, -getWidth()));
            }
            return Math.min(getWidth(), Math.max(left, 0));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // Fraction of the width moved, or 0 before layout; for example, left 540 on 1080 px
            // gives 0.5.
            mScrollPercent = getWidth() == 0 ? 0 : Math.abs((float) left / getWidth());
            if (mSwipeListener == null) {
                return;
            }
            mSwipeListener.onViewPositionChanged(mScrollPercent);
            if (mScrollPercent < SCROLL_THRESHOLD) {
                mOverThreshold = false;
            } else if (!mOverThreshold) {
                mOverThreshold = true;
                mSwipeListener.onScrollOverThreshold();
            }
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (mSwipeListener != null) {
                mSwipeListener.onScrollStateChange(state, mScrollPercent);
            }
        }

        @Override
        public void onEdgeTouched(int edgeFlags, int pointerId) {
            if (mSwipeListener != null) {
                mSwipeListener.onEdgeTouch(edgeFlags);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int width = getWidth();
            int left = releasedChild.getLeft();
            boolean close;
            int target;
            if (mEdgeFlag == EDGE_RIGHT) {
                // A fling toward the closing side or a drag past the threshold closes the screen.
                // For example, on 1080 px, a left-edge release at 400 with xvel 0 closes (400 >
                // 324), while one at 200 returns to 0.
                close = xvel < 0 || -left > width * SCROLL_THRESHOLD;
                target = close ? -width : 0;
            } else {
                close = xvel > 0 || left > width * SCROLL_THRESHOLD;
                target = close ? width : 0;
            }
            mFinishing = close;
            mDragHelper.settleCapturedViewAt(target, 0);
            invalidate();
        }
    }
}
