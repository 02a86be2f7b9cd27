/*
 * Adds slow programmatic scrolling to BouncyHScrollView through its own Scroller with a duration
 * the caller chooses. smoothScrollToSlow turns a target into offsets, and smoothScrollBySlow
 * starts the Scroller. computeScroll then advances the position each frame until the animation
 * ends.
 */
package com.quavatro.cyvozo.base.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Scroller;

public class SlowHorizontalScrollView extends BouncyHScrollView {

    private Scroller mScroller;

    public SlowHorizontalScrollView(Context context) {
        super(context);
        mScroller = new Scroller(context);
    }

    public SlowHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
    }

    public SlowHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScroller = new Scroller(context);
    }

    /**
     * Converts absolute targets into offsets from the current scroll position.
     */
    public void smoothScrollToSlow(int destX, int detY, int delayMillis) {
        int dx = destX - getScrollX();
        int dy = detY - getScrollY();
        smoothScrollBySlow(dx, dy, delayMillis);
    }

    public void smoothScrollBySlow(int dx, int dy, int delayMillis) {
        // The last argument is the animation duration in milliseconds, not a delay.
        mScroller.startScroll(getScrollX(), getScrollY(), dx, dy, delayMillis);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // While the Scroller is running, each frame moves to its current position and posts
        // another redraw to continue.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public void fling(int velocityX) {
        super.fling(velocityX);
    }
}
