package com.quavatro.cyvozo.base.ui.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that keeps a horizontal gesture from its parent while it has pages, and tells an
 * optional listener each time it asks its parent not to intercept.
 */
public class InkeViewPager extends ViewPager {

    public interface OnRequestDisallowInterceptTouchEventListener {
        void onRequestDisallowInterceptTouchEvent(InkeViewPager viewPager, boolean disallowIntercept);
    }

    public OnRequestDisallowInterceptTouchEventListener mDisallowInterceptListener;
    public float startX;
    public float startY;

    public InkeViewPager(Context context) {
        super(context);
    }

    public InkeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRequestDisallowInterceptTouchEventListener(OnRequestDisallowInterceptTouchEventListener listener) {
        mDisallowInterceptListener = listener;
    }

    public final void requestDisallowIntercept(boolean disallow) {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow);
        }
        if (mDisallowInterceptListener != null) {
            mDisallowInterceptListener.onRequestDisallowInterceptTouchEvent(this, disallow);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (getParent() != null && getAdapter() != null && getAdapter().getCount() > 0) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startX = ev.getX();
                    startY = ev.getY();
                    requestDisallowIntercept(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The pager keeps the gesture while it moves at least as far sideways as up or down.
                    requestDisallowIntercept(Math.abs(ev.getX() - startX) >= Math.abs(ev.getY() - startY));
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    requestDisallowIntercept(false);
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // ViewPager throws on a pointer index that a multi-touch gesture already released.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
