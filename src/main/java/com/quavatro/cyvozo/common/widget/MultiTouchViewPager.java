package com.quavatro.cyvozo.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * Description: an extension of ViewPager
 */
public class MultiTouchViewPager extends ViewPager {

    public MultiTouchViewPager(Context context) {
        super(context);
    }

    public MultiTouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean disallowIntercept = false;
    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
        if(ev.getPointerCount() > 1 && disallowIntercept){
            //more than one pointer while interception is disallowed: allow it temporarily.
            requestDisallowInterceptTouchEvent(false);
            // The calls around this go through the override below, so the field ends up true again
            // after each multi-pointer event.
            boolean handled = super.dispatchTouchEvent(ev);
            // handle multi-touch request in super class here..
            //reset to previous value
            requestDisallowInterceptTouchEvent(true);
            return handled;
        }else{
            return super.dispatchTouchEvent(ev);
        }
    }

    /**
     * {@inheritDoc}
     * <p/>
     * <p>This is called by a child that does not want this ViewPager to intercept
     * touch events via onInterceptTouchEvent(). Overridden here to remember the
     * requested value before passing it on.
     *
     * @param disallowIntercept true if the child does not want the parent to
     *                          intercept touch events.
     */
    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // Remembered for dispatchTouchEvent. super also passes the request on to this pager's
        // parents, so the temporary false reaches them too.
        this.disallowIntercept = disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }
}
