/*
 * Extends ViewPager so that, for each gesture, it decides whether its parent may take over the
 * touch stream. On ACTION_DOWN it forbids parent interception. On each move it keeps forbidding
 * while horizontal travel is at least the vertical travel and releases otherwise, and up or cancel
 * always releases. Every decision is also forwarded to an optional listener, and a long downward
 * swipe tells the PanelControl to hide. Exceptions from the pager's own touch handling are caught
 * and printed.
 */
package com.quavatro.cyvozo.business.user.account.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.viewpager.widget.ViewPager;

import app.room.ui.callback.PanelControl;

public class UserInkeViewPager extends ViewPager {
    public boolean isDragging = false;
    public PanelControl imageCallback;
    public float startX;
    public float startY;
    public OnRequestDisallowInterceptTouchEventListener mDisallowInterceptListener;
    public interface OnRequestDisallowInterceptTouchEventListener {
        void onRequestDisallowInterceptTouchEvent(UserInkeViewPager viewPager, boolean disallowIntercept);
    }
    public UserInkeViewPager(Context context) {
        super(context);
    }

    public UserInkeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The parent and the listener always receive the same decision, and a null parent is skipped.
     */
    public final void requestDisallowIntercept(boolean disablo) {
        final ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disablo);
        }
        if (mDisallowInterceptListener != null) {
            mDisallowInterceptListener.onRequestDisallowInterceptTouchEvent(this, disablo);
        }
    }

    @Override public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            final float x;
            final float y;
            final int action;
            // A detached pager or an empty adapter skips the gesture logic; the empty case also
            // releases the parent, so a pager with no pages never blocks scrolling above it.
            if (getParent() == null) {
                return super.dispatchTouchEvent(ev);
            }
            if (getAdapter() == null || getAdapter().getCount() <= 0) {
                requestDisallowIntercept(false);
                return super.dispatchTouchEvent(ev);
            }

            x = ev.getX();
            y = ev.getY();
            action = ev.getAction();

            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    requestDisallowIntercept(true);
                    isDragging = true;
                    startX = x;
                    startY = ev.getY();
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    if (isDragging) {
                        // E.g. dx 30, dy 10 keeps the gesture, while dx 5, dy 20 hands it to the
                        // parent. A downward move whose dy exceeds dx by more than 10 px, such as
                        // dx 3 and dy 20, also hides the panel, so setImageCallbak must have run
                        // first.
                        int disX = (int) Math.abs(x - startX);
                        int disY = (int) Math.abs(y - startY);
                        boolean allow = disX >= disY;
                        if ((y - startY) > 0 && disY - disX > 10) {
                            imageCallback.hide();
                        }
                        requestDisallowIntercept(allow);
                    }
                    break;
                }
                case MotionEvent.ACTION_CANCEL: {
                    requestDisallowIntercept(false);
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    requestDisallowIntercept(false);
                    break;
                }
                default: {

                }
            }
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            // A failure during dispatch reports the event as unhandled.
            e.printStackTrace();
            return false;
        }
    }

    @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When the superclass throws, the pager claims interception by returning true.
        return true;
    }

    public void setImageCallbak(PanelControl _imageCallback) {
        imageCallback = _imageCallback;
    }

    public void setOnRequestDisallowInterceptTouchEventListener(OnRequestDisallowInterceptTouchEventListener listener) {
        mDisallowInterceptListener = listener;
    }
}
