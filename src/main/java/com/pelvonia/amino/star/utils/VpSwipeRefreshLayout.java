/*
 * A pull-to-refresh container that stops competing for a gesture once it turns out to be mainly
 * horizontal, so horizontally scrolling children keep getting the touch stream. A down event
 * records the start point and clears the flag. Move events compare the sideways movement with the
 * system touch slop and with the vertical movement. Up and cancel reset the flag. Once the flag is
 * set, later moves in that gesture return false without reaching the refresh logic.
 */
package com.pelvonia.amino.star.utils;

import android.content.Context;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class VpSwipeRefreshLayout extends SwipeRefreshLayout {

    private int touchSlop;

    private float downX;

    private float downY;

    /**
     * True once the current gesture has been judged horizontal, meaning this layout has stopped
     * intercepting it.
     */
    private boolean intercepted;

    public VpSwipeRefreshLayout(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public VpSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                downX = ev.getX();
                intercepted = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (intercepted) {
                    return false;
                } else {
                    float moveY = ev.getY();
                    float moveX = Math.abs(ev.getX() - downX);
                    float deltaY = Math.abs(moveY - downY);

                    // With a slop of 8, a move of 20 px sideways and 5 px down is treated as
                    // horizontal; 20 px sideways and 25 px down goes to the normal refresh
                    // handling.
                    if (moveX > touchSlop && moveX > deltaY) {
                        intercepted = true;
                        return false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                intercepted = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                intercepted = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);

    }

}
