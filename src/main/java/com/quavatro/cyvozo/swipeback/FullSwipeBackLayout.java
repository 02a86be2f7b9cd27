package com.quavatro.cyvozo.swipeback;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a page's content and lets the user drag it to the right from anywhere on the screen.
 * Released past a third of the width (or flung right) the content slides off; otherwise it slides
 * back. Listeners hear the progress on every move; 1 means the page is fully off screen.
 */
public class FullSwipeBackLayout extends FrameLayout {

    private static final float FINISH_THRESHOLD = 1f / 3;

    private final ViewDragHelper dragHelper;
    private final List<OnSwipeProgressChangedListener> listeners = new ArrayList<>();
    private boolean swipeGestureEnable = true;

    public FullSwipeBackLayout(Context context) {
        super(context);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
    }

    public void addOnSwipeProgressChangedListener(OnSwipeProgressChangedListener listener) {
        listeners.add(listener);
    }

    /**
     * While disabled, touches pass through to the content and nothing is dragged.
     */
    public void setSwipeGestureEnable(boolean enable) {
        swipeGestureEnable = enable;
    }

    /**
     * Slides the content off to the right, as a completed swipe does.
     */
    public void smoothToEnd() {
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        if (content != null && dragHelper.smoothSlideViewTo(content, getWidth(), content.getTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            notifyProgress(1f);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeGestureEnable) {
            return false;
        }
        try {
            return dragHelper.shouldInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swipeGestureEnable) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private void notifyProgress(float progress) {
        for (OnSwipeProgressChangedListener listener : new ArrayList<>(listeners)) {
            listener.onChanged(progress, progress);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            return child == getChildAt(0);
        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            return Math.max(0, Math.min(left, getWidth()));
        }

        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            return child.getTop();
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            if (getWidth() > 0) {
                notifyProgress((float) left / getWidth());
            }
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            boolean finish = xvel > dragHelper.getMinVelocity() || releasedChild.getLeft() > getWidth() * FINISH_THRESHOLD;
            dragHelper.settleCapturedViewAt(finish ? getWidth() : 0, releasedChild.getTop());
            invalidate();
        }
    }

    /**
     * percent and realPercent both give how far the page has moved, as a share of its width.
     */
    public interface OnSwipeProgressChangedListener {
        void onChanged(float percent, float realPercent);
    }
}
