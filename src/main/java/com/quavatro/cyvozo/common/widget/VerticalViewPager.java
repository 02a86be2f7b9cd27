/*
 * Turns ViewPager's horizontal paging into vertical paging by remapping every touch's coordinates
 * before ViewPager handles them, while canScroll switches off both the intercept and the touch
 * path.
 */
package com.quavatro.cyvozo.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that pages up and down: touches are handed to ViewPager with x and y swapped.
 * Paging by touch can be switched off with {@link #setCanScroll(boolean)}.
 */
public class VerticalViewPager extends ViewPager {

    private boolean canScroll = true;

    public VerticalViewPager(Context context) {
        super(context);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canScroll) {
            return false;
        }
        // The event is swapped for ViewPager and then swapped back, so that a child still gets the
        // real coordinates when the pager does not intercept.
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canScroll) {
            return false;
        }
        return super.onTouchEvent(swapXY(ev));
    }

    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        // Without a measured size the scaling would divide by zero, so the event passes unchanged.
        if (width == 0 || height == 0) {
            return ev;
        }
        // Maps y across the height onto the width and x across the width onto the height; in a
        // 200x400 view, touch (20,300) becomes (300/400*200=150, 20/200*400=40).
        float newX = (ev.getY() / height) * width;
        float newY = (ev.getX() / width) * height;
        ev.setLocation(newX, newY);
        return ev;
    }
}
