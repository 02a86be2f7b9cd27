/*
 * Spots a double tap anywhere in the layout by watching each touch in dispatchTouchEvent before
 * children see it, then reports it to a listener. Each ACTION_DOWN is checked against the stored
 * previous down and up events. When they form a double tap, mIsDoubleTapping makes
 * onInterceptTouchEvent take the rest of that gesture from the children. The stored events are
 * copies this class owns and recycles when it replaces them.
 */
package com.pelvonia.amino.star.article.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.pelvonia.amino.star.view.ArticleRootView;

public class GestureLayout extends FrameLayout {
    private static final int DOUBLE_TAP_TIMEOUT = ViewConfiguration.getDoubleTapTimeout();
    /**
     * Minimum gap in milliseconds between the first lift and the second press; a shorter gap is
     * not a second tap.
     */
    private static final int DOUBLE_TAP_MIN_TIME = 40;
    public static final int FLAG_IS_GENERATED_GESTURE = 8;

    private MotionEvent mCurrentDownEvent;
    private MotionEvent mPreviousUpEvent;

    private boolean mIsDoubleTapping;
    /**
     * Squared so the distance test can compare squared deltas without a square root. It is set
     * only in the two-argument constructor, so a scaled slop of 100 px stores 10000.
     */
    private int mDoubleTapSlopSquare;

    private ArticleRootView.OnDoubleClickListener onDoubleClickListener;

    public GestureLayout(Context context) {
        this(context, null);
    }

    public GestureLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        int doubleTapSlop = configuration.getScaledDoubleTapSlop();
        mDoubleTapSlopSquare = doubleTapSlop * doubleTapSlop;
    }

    public GestureLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Must run before mCurrentDownEvent is replaced, because the test measures the new
                // press against the previous down.
                mIsDoubleTapping = mCurrentDownEvent != null && mPreviousUpEvent != null
                        && isConsideredDoubleTap(mCurrentDownEvent, mPreviousUpEvent, ev);

                if (mCurrentDownEvent != null) {
                    mCurrentDownEvent.recycle();
                }
                // obtain copies the event, because the framework reuses the passed one after
                // dispatch. The old copy is recycled first.
                mCurrentDownEvent = MotionEvent.obtain(ev);
                break;
            case MotionEvent.ACTION_UP:
                if (mIsDoubleTapping && onDoubleClickListener != null) {
                    onDoubleClickListener.onDoubleClicked();
                }
                if (mPreviousUpEvent != null) {
                    mPreviousUpEvent.recycle();
                }
                mPreviousUpEvent = MotionEvent.obtain(ev);
                mIsDoubleTapping = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                mIsDoubleTapping = false;
                break;
            default:
                break;
        }
        // An exception thrown while children handle the event is printed, and the event is
        // reported as unhandled.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // True only from a down recognised as a second tap until its up or cancel, so the children
        // lose that tap and onTouchEvent here receives it.
        return mIsDoubleTapping;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (mIsDoubleTapping && onDoubleClickListener != null) {
            onDoubleClickListener.onDoubleClicked();
            mIsDoubleTapping = false;
        }
        return mIsDoubleTapping;
    }

    public void setOnDoubleClickListener(ArticleRootView.OnDoubleClickListener onDoubleClickListener) {
        this.onDoubleClickListener = onDoubleClickListener;
    }

    private boolean isConsideredDoubleTap(MotionEvent firstDown, MotionEvent firstUp, MotionEvent secondDown) {

        boolean isDoubleTap = false;

        // Example: with a 300 ms timeout, an up at 1000 and a down at 1150 give 150, which falls
        // inside the 40 to 300 window, so distance is checked next.
        long deltaTime = secondDown.getEventTime() - firstUp.getEventTime();
        if (deltaTime <= DOUBLE_TAP_TIMEOUT && deltaTime >= DOUBLE_TAP_MIN_TIME) {
            int deltaX = (int) firstDown.getX() - (int) secondDown.getX();
            int deltaY = (int) firstDown.getY() - (int) secondDown.getY();

            boolean isGenerated = (firstDown.getFlags() & FLAG_IS_GENERATED_GESTURE) != 0;
            // If the first down carries flag 8 the limit is 0, and no squared distance is below 0,
            // so it never counts. Otherwise deltas of 30 and 40 give 2500, which is under a limit
            // of 10000.
            isDoubleTap = deltaX * deltaX + deltaY * deltaY < (isGenerated ? 0 : mDoubleTapSlopSquare);
        }

        return isDoubleTap;
    }
}
